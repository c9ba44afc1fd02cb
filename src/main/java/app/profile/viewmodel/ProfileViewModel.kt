/*
 * Holds profile fields as LiveData that start empty or false, and loadCachedInfo fills them from
 * device and region data.
 */
package app.profile.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ads.RegionUtils
import app.ads.getDeviceModel
import app.ads.getSimCountryCode
import app.ads.isSavedToday
import app.common.ActivityMgr
import app.common.createLiveData
import app.ui.viewmodel.CoroutineViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileViewModel : CoroutineViewModel() {
    val nickName = createLiveData(MutableLiveData<String>(), "")
    val phoneNumber = createLiveData(MutableLiveData<String>(), "")
    val countryName = createLiveData(MutableLiveData<String>(), "")
    val email = createLiveData(MutableLiveData<String>(), "")
    val loggedIn = createLiveData(MutableLiveData<Boolean>(), false)

    fun fetchRemoteInfo(){
        CoroutineScope(Dispatchers.IO).launch {
        }
    }

    fun loadCachedInfo(){
        // nickName receives the SIM country code, or an empty string when that is null, and
        // phoneNumber receives the device model.
        nickName.value = getSimCountryCode(ActivityMgr.getContext()).orEmpty()
        phoneNumber.value = getDeviceModel()
        countryName.value = RegionUtils.getCountryName(ActivityMgr.getContext().applicationContext)
        // Setting value directly means loadCachedInfo must run on the main thread.
        loggedIn.value = isSavedToday()
    }
}
