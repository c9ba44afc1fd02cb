/*
 * Holds call screen state as LiveData. The mute and speaker flags are created by createLiveData
 * with false, and area code, phone number and minutes-left text with an empty string.
 */
package ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ui.viewmodel.CoroutineViewModel as BaseViewModel
import app.common.createLiveData

class CallViewModel : BaseViewModel() {
    val muted = createLiveData(MutableLiveData<Boolean>(), false)
    val speakerOn = createLiveData(MutableLiveData<Boolean>(), false)
    val areaCode = createLiveData(MutableLiveData<String>(), "")
    val phoneNumber = createLiveData(MutableLiveData<String>(), "")
    val minutesLeft = createLiveData(MutableLiveData<String>(), "")
}
