/*
 * Collects call event handlers through a receiver lambda. configure creates a fresh CallCallbacks,
 * runs the caller's block on it so the block can assign handlers, and then stores it in build. The
 * handlers are nullable and start as null. build is lateinit, so reading it before configure has
 * run throws.
 */
package app.call

import com.obtevan.ultracall.activity.bean.CallErrorBean

class CallBuilder {
    lateinit var build: CallCallbacks

    inner class CallCallbacks {
        var onConnected: ((Boolean) -> Unit)? = null
        var onFailure: ((CallErrorBean) -> Unit)? = null
        var onError: ((CallErrorBean?) -> Unit)? = null
        var onTimeout: ((CallErrorBean) -> Unit)? = null
        var onSpeaker: ((Boolean) -> Unit)? = null
        var onStateChange: ((Boolean) -> Unit)? = null

        fun doOnConnected(action: (Boolean) -> Unit) {
            onConnected = action
        }

        fun doOnFailure(action: (CallErrorBean) -> Unit) {
            onFailure = action
        }

        fun doOnError(action: (CallErrorBean?) -> Unit) {
            onError = action
        }

        @JvmName("stateChangeAction")
        fun setOnStateChange(action: (CallErrorBean) -> Unit) = doOnFailure(action)

        @JvmName("failureAction")
        fun setOnFailure(action: (Boolean) -> Unit) = doOnConnected(action)

        @JvmName("errorAction")
        fun setOnError(action: (CallErrorBean?) -> Unit) = doOnError(action)
    }

    /**
     * Each call replaces build with a new object, so handlers set in an earlier configure are
     * dropped, not merged.
     */
    fun configure(call: CallCallbacks.() -> Unit) {
        val callbacks = CallCallbacks()
        callbacks.call()
        this.build = callbacks
    }
}
