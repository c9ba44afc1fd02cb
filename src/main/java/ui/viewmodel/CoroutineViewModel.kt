/*
 * startCoroutine hands the aliased base class's launchBlock a block that switches to
 * Dispatchers.IO.
 */
package ui.viewmodel

import app.ui.viewmodel.CoroutineViewModel as BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoroutineViewModel : BaseViewModel() {
    fun startCoroutine(){
        launchBlock {
            withContext(Dispatchers.IO) {

            }
        }
    }
}
