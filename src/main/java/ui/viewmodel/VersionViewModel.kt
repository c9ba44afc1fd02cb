package ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ui.viewmodel.CoroutineViewModel as BaseViewModel
import app.common.createLiveData

/**
 * Exposes a version string as LiveData, created by createLiveData with the fixed text "dev 1.0.0".
 */
class VersionViewModel : BaseViewModel() {
    val version = createLiveData(MutableLiveData<String>(), "dev 1.0.0")
}
