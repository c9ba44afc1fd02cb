/*
 * Fetches a Twilio token through the repository inside launchGo and stores it in AppSettings. It
 * reports the outcome to the caller's callback as true or false.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.common.createLiveData
import app.common.log
import app.settings.AppSettings
import app.token.TokenRepository
import app.ui.viewmodel.CoroutineViewModel

class TokenViewModel(private val repository: TokenRepository) : CoroutineViewModel() {

    val token = MutableLiveData<String>().createLiveData("")
    val selectedTab = MutableLiveData<Int>().createLiveData(0)
    val tokenMessage = MutableLiveData<String>().createLiveData("")
    val message: MutableLiveData<String> get() = tokenMessage

    fun refreshToken(callBack: (Boolean) -> Unit) = getTwilioToken(callBack)

    fun getTwilioToken(callBack: (Boolean) -> Unit) {
        launchGo({
            // The fetched result is stored in string form through toString().
            repository.fetchTwilioToken().apply {
                AppSettings.twilioToken = toString()
                "token received".log("TAG")
            }
            // Runs only after the token has been stored.
            callBack(true)
        }, {
            "token error = $it".log("TAG")
            // The error block receives the failure, logs it and reports false.
            callBack(false)
        })
    }
}
