package ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ui.viewmodel.CoroutineViewModel as BaseViewModel
import app.common.createLiveData

class CallViewModel : BaseViewModel() {
    /**
     * Each field is created with a default: false for the flags, empty text otherwise.
     */
    val speaker = createLiveData(MutableLiveData<Boolean>(), false)
    val playing = createLiveData(MutableLiveData<Boolean>(), false)
    val title = createLiveData(MutableLiveData<String>(), "")
    val hint = createLiveData(MutableLiveData<String>(), "")
    val error = createLiveData(MutableLiveData<String>(), "")
}
