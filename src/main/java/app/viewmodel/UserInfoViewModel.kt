/*
 * Holds user profile fields as LiveData with alias getters that return the same objects rather
 * than copies.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.common.createLiveData
import app.ui.viewmodel.CoroutineViewModel

class UserInfoViewModel : CoroutineViewModel() {
    /**
     * These are var, and each alias getter reads the current field, so reassigning a field changes
     * what its alias returns.
     */
    var userName = MutableLiveData<String>().createLiveData("")
    var userPhone = MutableLiveData<String>().createLiveData("")
    var email = MutableLiveData<String>().createLiveData("")
    var address = MutableLiveData<String>().createLiveData("")
    val nickName = MutableLiveData<String>().createLiveData("")
    val coins = MutableLiveData<Int>().createLiveData(0)
    val imgAvatar = MutableLiveData<String>().createLiveData("")
    val remark = MutableLiveData<String>().createLiveData("")

    val name: MutableLiveData<String> get() = userName
    val phone: MutableLiveData<String> get() = userPhone
    val nickname: MutableLiveData<String> get() = nickName
    val credits: MutableLiveData<Int> get() = coins
    val avatarUrl: MutableLiveData<String> get() = imgAvatar
    /**
     * countryCode returns the same object as name, so a write through either one shows in both.
     * remainingTime shares nickName, and rate shares remark, in the same way.
     */
    val countryCode: MutableLiveData<String> get() = userName
    val rate: MutableLiveData<String> get() = remark
    val remainingTime: MutableLiveData<String> get() = nickName
}
