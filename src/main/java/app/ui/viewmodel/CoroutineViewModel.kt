package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.SingleLiveData
import app.common.error.ErrorConverter
import app.common.error.ErrorEvent
import app.common.error.ErrorKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base ViewModel that runs coroutine work with unified error handling.
 */
open class CoroutineViewModel : ViewModel() {

    /**
     * Bundled live-data channels used to report start, status, and completion signals to the UI.
     */
    inner class LiveDataHolder {
        /** Triggered when a block launched through [launchGo] has completed. */
        val signal: SingleLiveData<Void> by lazy { SingleLiveData() }
        /** Triggered when [launchGo] starts with its cancelable flag set. */
        val messages: SingleLiveData<String> by lazy { SingleLiveData() }
        /** Error message to show to the user. */
        val status: SingleLiveData<String> by lazy { SingleLiveData() }
    }

    /** Live-data channels; obtain via "holder.<field>.observe(owner) {}". */
    val holder: LiveDataHolder by lazy {
        LiveDataHolder()
    }

    suspend fun runSafely(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ErrorEvent) -> Unit,
        complete: suspend CoroutineScope.() -> Unit
    ) {
        // Waits for every coroutine launched inside block, so complete runs only after they
        // finish.
        coroutineScope {
            try {
                block()
            } catch (throwable: Throwable) {
                // Every Throwable from block is converted to an ErrorEvent and handed to error
                // instead of propagating.
                error(ErrorConverter.convert(throwable))
            } finally {
                // Runs after both success and failure, including when error itself throws.
                complete()
            }
        }
    }

    fun launchGo(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ErrorEvent) -> Unit = {
            // Only unrecognized failures are forwarded to the generic status channel.
            if (it.code !in ErrorKind.values().map { kind -> kind.code }) {
                // postValue is thread-safe and delivers on the main thread.
                holder.status.postValue(it.message)
            }
        },
        complete: suspend CoroutineScope.() -> Unit = {},
        cancelable: Boolean = true
    ) {
        // Fires synchronously on the caller's thread, before the coroutine starts.
        if (cancelable) holder.messages.trigger()
        launchBlock {
            val scopeBlock: suspend CoroutineScope.() -> Unit = { withContext(Dispatchers.IO) { block() } }
            runSafely(scopeBlock, { error(it) }) {
                // Fires before the caller's complete, on success and failure alike.
                holder.signal.trigger()
                complete()
            }
        }
    }

    /**
     * The returned Job lets the caller cancel this single block.
     */
    fun launchBlock(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch { block() }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
