/*
 * Reacts to the lifecycle events of a single Twilio call and mirrors them into CallUtils and the
 * ringtone controller. Connecting activates AudioSwitch, sets CallUtils.connected and stores the
 * call as CallUtils.activeCall. A connect failure or a disconnect deactivates audio, stops the
 * ringtone and then reports through the callbacks held in CallUtils.callbackHolder. CallUtils
 * creates a fresh instance for each call, so all shared state lives in CallUtils rather than here.
 */
package com.obtevan.ultracall.conversation

import app.common.ActivityStack
import app.common.printLog
import app.call.SpeakerController
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.obtevan.ultracall.activity.bean.CallErrorBean
import java.util.Locale

/**
 *@Package: com.obtevan.ultracall.conversation
 *@ClassName: CallStateListener
 */
class CallStateListener : Call.Listener {

    override fun onCallQualityWarningsChanged(
        call: Call,
        currentWarnings: MutableSet<Call.CallQualityWarning>,
        previousWarnings: MutableSet<Call.CallQualityWarning>
    ) {
        // The sets are changed in place only when previousWarnings has more than one entry. For
        // example, with current {A,B} and previous {B,C}, the copy is {A,B}, current becomes {A},
        // the copy is kept as {B}, and previous becomes {C}.
        if (previousWarnings.size > 1) {
            // Newly raised warnings = currentWarnings - previousWarnings
            val intersection: MutableSet<Call.CallQualityWarning> = HashSet(currentWarnings)
            currentWarnings.removeAll(previousWarnings)

            // Cleared warnings = previousWarnings - currentWarnings
            intersection.retainAll(previousWarnings)
            previousWarnings.removeAll(intersection)

        }
        // This report goes to onTimeout whether or not the sets were narrowed above.
        CallUtils.callbackHolder?.build?.onTimeout?.invoke(
            CallErrorBean(
                message = "Newly raised warnings: $currentWarnings Clear warnings $previousWarnings"
            )
        )
    }

    override fun onConnectFailure(call: Call, error: CallException) {
        CallUtils.audioSwitch?.deactivate()
        SpeakerController.get(ActivityStack.context)?.stopRingtone()
        printLog( "Connect failure")
        // The failure callback runs first, then onConnected receives true, the same value
        // onDisconnected sends.
        CallUtils.callbackHolder?.build?.onFailure?.invoke(
            CallErrorBean(
                code = error.errorCode,
                message = error.message.toString()
            )
        )
        CallUtils.callbackHolder?.build?.onConnected?.invoke(true)
    }

    override fun onRinging(call: Call) {
        SpeakerController.get(ActivityStack.context)?.playRingtone()
        printLog( "Ringing")
    }

    override fun onConnected(call: Call) {
        // Audio is activated and the connected flag is set before listeners hear of the new state,
        // so they can already read isConnected as true.
        CallUtils.audioSwitch?.activate()
        CallUtils.run {
            CallUtils.connected = true
            CallUtils.callbackHolder?.build?.onStateChange?.invoke(true)
        }
        SpeakerController.get(ActivityStack.context)?.stopRingtone()
        printLog( "Connected")
        // Storing the call here lets disconnectCall and toggleMute act on it, including calls
        // accepted from an invite.
        CallUtils.activeCall = call
    }

    override fun onReconnecting(call: Call, callException: CallException) {
        printLog( "onReconnecting")
    }

    override fun onReconnected(call: Call) {
        printLog( "onReconnected")

    }

    override fun onDisconnected(call: Call, error: CallException?) {
        CallUtils.audioSwitch?.deactivate()
        CallUtils.run {
            CallUtils.connected = false
        }
        SpeakerController.get(ActivityStack.context)?.stopRingtone()
        printLog( "Disconnected")
        // With an error, its code and message go to onError; without one, onError still fires, but
        // with null.
        error?.run {
            val message =
                String.format(
                    Locale.US,
                    "Call Error: %d, %s",
                    errorCode, this.message
                )
            printLog( message)
            CallUtils.callbackHolder?.build?.onError?.invoke(
                CallErrorBean(
                    code = errorCode,
                    message = this.message.toString()
                )
            )
        } ?: let {

            CallUtils.callbackHolder?.build?.onError?.invoke(null)


        }
        CallUtils.callbackHolder?.build?.onConnected?.invoke(true)

    }

}
