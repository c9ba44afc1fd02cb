// Stand-in for Twilio Voice (com.twilio.voice), a telephony server and a device that cannot be had
// here. It checks the access token it is given (31400 when empty or malformed, 20104 when expired),
// registers, places calls that ring and then connect on the main looper, and turns a push data map
// into a call invite or a cancel.
//
// Access token: "<header>.<payload>.<signature>", the payload being base64url JSON holding
// "identity" (string) and "exp" (expiry, epoch seconds), as stubs/tokenserver/TokenServer.kt issues.
//
// Push data keys read by handleMessage:
//   voice_event     "call_invite" or "call_cancel"
//   voice_call_sid  the call's id (required)
//   voice_from      the caller
//   voice_to        the callee
package com.twilio.voice

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject
import java.util.Base64
import java.util.EnumMap
import java.util.UUID

enum class LogLevel(internal val priority: Int) {
    OFF(0), ERROR(Log.ERROR), INFO(Log.INFO), ALL(Log.VERBOSE)
}

enum class LogModule { CORE, SIGNALING }

interface RegistrationListener {
    fun onRegistered(accessToken: String, fcmToken: String)
    fun onError(registrationException: RegistrationException, accessToken: String, fcmToken: String)
}

interface MessageListener {
    fun onCallInvite(callInvite: CallInvite)
    fun onCancelledCallInvite(cancelledCallInvite: CancelledCallInvite, callException: CallException?)
}

object Voice {

    enum class RegistrationChannel { FCM }

    private const val EVENT = "voice_event"
    private const val CALL_SID = "voice_call_sid"
    private const val FROM = "voice_from"
    private const val TO = "voice_to"

    private var logLevel = LogLevel.ERROR
    private val moduleLevels = EnumMap<LogModule, LogLevel>(LogModule::class.java)

    @JvmStatic
    fun setLogLevel(level: LogLevel) {
        logLevel = level
    }

    @JvmStatic
    fun setModuleLogLevel(module: LogModule, level: LogLevel) {
        moduleLevels[module] = level
    }

    @JvmStatic
    fun connect(context: Context, connectOptions: ConnectOptions, listener: Call.Listener): Call {
        val to = connectOptions.params["to"]
        val call = Call("CA" + UUID.randomUUID().toString().replace("-", ""), identity(connectOptions.accessToken), to, listener)
        val error = checkToken(connectOptions.accessToken)
        if (error != null) call.fail(CallException(error.first, error.second)) else call.place()
        return call
    }

    @JvmStatic
    fun register(accessToken: String, channel: RegistrationChannel, fcmToken: String, listener: RegistrationListener) {
        val error = checkToken(accessToken)
        Handler(Looper.getMainLooper()).post {
            if (error != null) {
                log(LogModule.SIGNALING, LogLevel.ERROR, "Registration refused: ${error.first} ${error.second}")
                listener.onError(RegistrationException(error.first, error.second), accessToken, fcmToken)
            } else {
                log(LogModule.SIGNALING, LogLevel.INFO, "Registered ${identity(accessToken)} for $channel")
                listener.onRegistered(accessToken, fcmToken)
            }
        }
    }

    /** Returns false when the data is no call invite or cancel; else reports it on the main looper. */
    @JvmStatic
    fun handleMessage(context: Context, data: Map<String, String>, listener: MessageListener): Boolean {
        val callSid = data[CALL_SID]
        val event = data[EVENT]
        if (callSid.isNullOrBlank() || (event != "call_invite" && event != "call_cancel")) return false
        log(LogModule.SIGNALING, LogLevel.INFO, "Push $event for $callSid")
        Handler(Looper.getMainLooper()).post {
            if (event == "call_invite") {
                listener.onCallInvite(CallInvite(callSid, data[FROM], data[TO]))
            } else {
                listener.onCancelledCallInvite(CancelledCallInvite(callSid), null)
            }
        }
        return true
    }

    internal fun log(module: LogModule, level: LogLevel, message: String) {
        val threshold = moduleLevels[module] ?: logLevel
        if (level != LogLevel.OFF && level.ordinal <= threshold.ordinal) Log.println(level.priority, "Voice", message)
    }

    private fun payload(accessToken: String): JSONObject? = try {
        JSONObject(String(Base64.getUrlDecoder().decode(accessToken.split('.')[1]), Charsets.UTF_8))
    } catch (e: Exception) {
        null
    }

    private fun identity(accessToken: String): String? = payload(accessToken)?.optString("identity")

    /** The error code and message for a token that is refused, or null for a valid one. */
    private fun checkToken(accessToken: String): Pair<Int, String>? {
        val payload = payload(accessToken)
        if (payload == null || payload.optString("identity").isBlank() || !payload.has("exp")) {
            return 31400 to "Bad request: the access token is empty or malformed"
        }
        if (payload.optLong("exp") * 1000 <= System.currentTimeMillis()) {
            return 20104 to "Access token expired or expiration date invalid"
        }
        return null
    }
}
