package ui.viewmodel

import app.base.BaseViewModel
import g.a.y0
import kotlinx.coroutines.withContext

class CoroutineViewModel : BaseViewModel() {
    fun startCoroutine(){
        launchBlock {
            // withContext suspends until its block returns, then resumes on the launching context.
            withContext(y0.b()) {

            }
        }
    }
}
