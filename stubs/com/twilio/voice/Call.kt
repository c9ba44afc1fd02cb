// Stand-in for Twilio Voice's Call and ConnectOptions (com.twilio.voice; see Voice.kt): a placed
// call rings, then connects, on the main looper; it can be muted and disconnected.
package com.twilio.voice

import android.os.Handler
import android.os.Looper

class ConnectOptions private constructor(internal val accessToken: String, internal val params: Map<String, String>) {

    class Builder(private val accessToken: String) {
        private var params: Map<String, String> = emptyMap()

        fun params(params: Map<String, String>): Builder = apply { this.params = HashMap(params) }

        fun build(): ConnectOptions = ConnectOptions(accessToken, params)
    }
}

class Call internal constructor(
    private val sid: String,
    private val from: String?,
    private val to: String?,
    private val listener: Listener
) {

    interface Listener {
        fun onConnectFailure(call: Call, callException: CallException)
        fun onRinging(call: Call)
        fun onConnected(call: Call)
        fun onReconnecting(call: Call, callException: CallException)
        fun onReconnected(call: Call)
        fun onDisconnected(call: Call, callException: CallException?)
        fun onCallQualityWarningsChanged(
            call: Call,
            currentWarnings: MutableSet<CallQualityWarning>,
            previousWarnings: MutableSet<CallQualityWarning>
        ) {
        }
    }

    enum class CallQualityWarning { HIGH_JITTER, HIGH_PACKET_LOSS, HIGH_LATENCY, LOW_AUDIO_LEVEL }

    private enum class State { CONNECTING, RINGING, CONNECTED, DISCONNECTED }

    private val handler = Handler(Looper.getMainLooper())
    private var state = State.CONNECTING
    private var muted = false

    val isMuted: Boolean get() = muted

    fun mute(mute: Boolean) {
        if (state != State.DISCONNECTED) muted = mute
    }

    fun disconnect() {
        if (state == State.DISCONNECTED) return
        handler.removeCallbacksAndMessages(null)
        state = State.DISCONNECTED
        Voice.log(LogModule.CORE, LogLevel.INFO, "Call $sid disconnected")
        handler.post { listener.onDisconnected(this, null) }
    }

    /** An outgoing call: rings after a moment, then the callee answers. */
    internal fun place() {
        Voice.log(LogModule.CORE, LogLevel.INFO, "Call $sid from $from to $to")
        handler.postDelayed({
            state = State.RINGING
            listener.onRinging(this)
            handler.postDelayed({ connect() }, ANSWER_DELAY_MS)
        }, RING_DELAY_MS)
    }

    /** An accepted invite: connects at once. */
    internal fun answer() {
        handler.post { connect() }
    }

    internal fun fail(error: CallException) {
        state = State.DISCONNECTED
        Voice.log(LogModule.CORE, LogLevel.ERROR, "Call $sid failed: ${error.errorCode} ${error.message}")
        handler.post { listener.onConnectFailure(this, error) }
    }

    private fun connect() {
        state = State.CONNECTED
        Voice.log(LogModule.CORE, LogLevel.INFO, "Call $sid connected")
        listener.onConnected(this)
    }

    private companion object {
        const val RING_DELAY_MS = 300L
        const val ANSWER_DELAY_MS = 1500L
    }
}
