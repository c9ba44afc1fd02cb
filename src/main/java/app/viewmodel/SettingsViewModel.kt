/*
 * Holds settings screen state as LiveData, each field started with a default through
 * createLiveData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.common.createLiveData
import app.ui.viewmodel.CoroutineViewModel

class SettingsViewModel : CoroutineViewModel() {

    val isEnabled = MutableLiveData<Boolean>().createLiveData(false)

    val pageLimit = MutableLiveData<Int>().createLiveData(400)

    val count = MutableLiveData<Int>().createLiveData(0)

    val isVisible = MutableLiveData<Boolean>().createLiveData(false)

    val enabled: MutableLiveData<Boolean> get() = isEnabled
    /**
     * This returns pageLimit, which starts at 400, not count.
     */
    val showTotalCount: MutableLiveData<Int> get() = pageLimit
    val visible: MutableLiveData<Boolean> get() = isVisible
}
