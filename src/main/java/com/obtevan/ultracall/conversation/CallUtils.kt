/*
 * Keeps the app-wide calling state in a single object: Twilio registration, the active call, a
 * pending incoming invite, audio routing and a local broadcast receiver. initialize must run
 * first, because it stores the activity, notification manager, receiver and AudioSwitch that the
 * other methods read. After fetchFcmToken fetches a token, onFcmTokenComplete registers it with
 * Twilio, and RegistrationCallback sets registered, which connectCall requires. Broadcasts flow
 * from VoiceBroadcastReceiver into handleIntent, which stores the invite and notification id and
 * then starts the accept service, accepts the call or cancels it. CallStateListener instances
 * write connected and activeCall back into this object.
 */
package com.obtevan.ultracall.conversation

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.common.ActivityStack
import app.common.isNotNullText
import app.common.log
import app.common.printLog
import app.common.toJson
import app.call.CallBuilder
import app.call.SpeakerController
import app.settings.AppSettings
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch
import com.twilio.voice.Call
import com.twilio.voice.CallInvite
import com.twilio.voice.ConnectOptions
import com.twilio.voice.RegistrationListener
import com.twilio.voice.Voice
import com.obtevan.ultracall.server.IncomingCallNotificationService
import kotlin.NoWhenBranchMatchedException

/**
 *@Package: com.obtevan.ultracall.conversation
 *@ClassName: CallUtils
 *@Description:打电话工具
 */
object CallUtils {

    /** The callers reach this object as CallUtils.instance too. */
    val instance: CallUtils get() = this

    // The names the screens call: attach and detach pair initialize and releaseAudio, release
    // and resume unregister and register the receiver, refresh registers the FCM token again.
    fun attach(activity: FragmentActivity) = initialize(activity)
    fun detach(activity: FragmentActivity) = releaseAudio(activity)
    fun release() = unregisterReceiver()
    fun resume() = registerReceiver()
    fun refresh() = fetchFcmToken()
    fun reset() { disconnectCall() }
    fun isReady() = isRegistered()
    fun isCallEnabled() = isRegistered()

    /**
     * The service intent carries the invite and notification id that handleIntent stored just
     * before; nothing starts if no activity is held.
     */
    private fun startAcceptService() {
        val incomingCallNotificationServiceIntent =
            Intent(currentActivity, IncomingCallNotificationService::class.java)
        incomingCallNotificationServiceIntent.action =
            "ACTION_ACCEPT"
        incomingCallNotificationServiceIntent.putExtra(
            "INCOMING_CALL_INVITE",
            pendingCallInvite
        )
        incomingCallNotificationServiceIntent.putExtra(
            "INCOMING_CALL_NOTIFICATION_ID",
            notificationId
        )
        log("Clicked accept startService")

        currentActivity?.startService(incomingCallNotificationServiceIntent)
    }

    fun unregisterReceiver() {
        // The flag makes repeated calls do nothing, and clearing it lets registerReceiver register
        // again later.
        if (
            receiverRegistered &&
            voiceReceiver != null &&
            null != currentActivity
        ) {
            log( "解除广播")
            LocalBroadcastManager.getInstance(currentActivity!!)
                .unregisterReceiver(
                    voiceReceiver!!
                )
            receiverRegistered = false
        }
    }

    fun logAudioDevice(audioDevice: AudioDevice) {
        // Only the known device kinds are accepted
        when (audioDevice) {
            is AudioDevice.BluetoothHeadset,
            is AudioDevice.WiredHeadset,
            is AudioDevice.Earpiece,
            is AudioDevice.Speakerphone -> Unit
            else -> throw NoWhenBranchMatchedException()
        }
        printLog("当前是 $audioDevice")
    }

    /*
     * Reset audio when the [AudioSwitch] instance is stopped
     */
    fun releaseAudio(activity: FragmentActivity) {
        // initialize must have run, or audioSwitch is null here; the volume stream it saved is
        // restored afterwards.
        audioSwitch!!.stop()
        activity.volumeControlStream = savedVolumeStream
    }

    /*
     * Accept an incoming Call
     */
    private fun acceptCall() {
        // The block is skipped entirely without an activity; inside it, pendingCallInvite must
        // have been set by handleIntent from the intent's extra.
        currentActivity?.let {
            callbackHolder?.let {
                it.build?.onSpeaker?.invoke(true)
            }

            SpeakerController.get(currentActivity!!)?.stopRingtone()
            pendingCallInvite!!.accept(currentActivity!!, createCallListener())
            notificationManager!!.cancel(notificationId)
        }

    }

    /*
     * Place an outgoing call with the given parameters.
     */
    fun connectCall(params: HashMap<String, String>) {
        // Dialing needs registered, which only RegistrationCallback.onRegistered sets to true;
        // otherwise the activity is finished and no call is placed.
        if (registered) {
            val connectOptions = ConnectOptions.Builder(AppSettings.twilioToken)
                .params(params)
                .build()
            // activeCall is null when no activity is held, and it is set again in onConnected.
            activeCall = currentActivity?.let {
                Voice.connect(
                    it,
                    connectOptions,
                    createCallListener()
                )
            }
        } else {
            ActivityStack.finishFairyTaleActivity()
            log( "未初始化成功,拒绝拨号操作")
        }
    }

    /*
     * Listener for the state changes of a call
     */
    private fun createCallListener(): Call.Listener {
        return CallStateListener()
    }

    fun isConnected(): Boolean {
        return connected
    }

    fun isRegistered(): Boolean {
        return registered
    }

    /*
     * Hang up the active call
     */
    fun disconnectCall(): Boolean {
        // Returns true only when a call was held; clearing activeCall makes a second call return
        // false without playing the dial tone.
        log( "断开连接 object=${activeCall != null}")
        return if (activeCall != null) {
            SpeakerController.get(ActivityStack.context)!!.playDialTone()
            activeCall!!.disconnect()
            activeCall = null
            true
        } else {
            false
        }
    }

    fun handleIntent(intent: Intent) {
        // Intents with no action are ignored. For any other action, the invite and id are
        // overwritten first, so a missing extra resets them to null and 0.
        intent.action?.run {
            val action = this
            pendingCallInvite =
                intent.getParcelableExtra("INCOMING_CALL_INVITE")
            notificationId = intent.getIntExtra(
                "INCOMING_CALL_NOTIFICATION_ID", 0
            )
            // Unlisted actions do nothing; of these, the receiver passes on only
            // ACTION_INCOMING_CALL and ACTION_CANCEL_CALL.
            when (action) {
                "ACTION_FCM_TOKEN" -> fetchFcmToken()
                "ACTION_INCOMING_CALL" -> startAcceptService()
                "ACTION_ACCEPT" -> acceptCall()
                "ACTION_CANCEL_CALL" -> cancelCall()
                // Nothing is done for the notification action
                "ACTION_INCOMING_CALL_NOTIFICATION" -> {}
            }
        }
    }

    fun initialize(context: FragmentActivity) {
        currentActivity = context
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The receiver must exist before registerReceiver, whose guard would otherwise skip
        // registration.
        voiceReceiver = VoiceBroadcastReceiver()
        registerReceiver()
        audioSwitch = AudioSwitch(context.applicationContext)
        // The stream is saved before being replaced with STREAM_MUSIC so that releaseAudio can
        // restore it.
        savedVolumeStream = currentActivity!!.volumeControlStream
        currentActivity!!.volumeControlStream = AudioManager.STREAM_MUSIC
        audioSwitch!!.start(AudioDevicesListener.instance)
        SpeakerController.get(ActivityStack.context)
    }

    fun toggleMute(): Boolean {
        activeCall?.run {
            // The result is read back from the call after muting; without an active call the
            // result is false.
            val mute = !isMuted
            log("mute= $mute")
            mute(mute)
            return isMuted
        }
        return false
    }

    fun setCallOption(speaker: Boolean): Boolean {
        // The result is false when no SpeakerController is available.
        return SpeakerController.get(ActivityStack.context)?.setSpeaker(speaker) ?: false
    }

    private fun fetchFcmToken() {
        // The token arrives asynchronously; registration continues in onFcmTokenComplete.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { onFcmTokenComplete(it) }
    }

    /*
     * Register the local receiver for the call broadcasts
     */
    private fun registerReceiver() {

        if (
            !receiverRegistered &&
            null != voiceReceiver &&
            null != currentActivity
        ) {
            log( "注册广播")
            val intentFilter = IntentFilter()
            // Three actions are subscribed, but onReceive passes on only two, so ACTION_FCM_TOKEN
            // broadcasts stop there.
            intentFilter.addAction("ACTION_INCOMING_CALL")
            intentFilter.addAction("ACTION_CANCEL_CALL")
            intentFilter.addAction("ACTION_FCM_TOKEN")
            LocalBroadcastManager.getInstance(currentActivity!!)
                .registerReceiver(
                    voiceReceiver!!,
                    intentFilter
                )
            receiverRegistered = true
        }
    }

    private fun createRegistrationListener(): RegistrationListener {
        return RegistrationCallback()
    }

    /*
     * Register the FCM token with Twilio to receive incoming call invites
     */
    private fun onFcmTokenComplete(task: Task<String>) {
        // A failed task or a token that fails isNotNullText leaves registration untouched.
        if (!task.isSuccessful) {
            printLog("Registering error")
            return
        }
        val fcmToken = task.result
        printLog("Registering with FCM token = $fcmToken")
        if (fcmToken.isNotNullText()) {
            Voice.register(
                AppSettings.twilioToken,
                Voice.RegistrationChannel.FCM, fcmToken!!, registrationListener
            )
        }
    }

    fun setCallBacks(callbacks: CallBuilder.CallCallbacks.() -> Unit): CallUtils {
        // Each call builds a new holder and replaces the earlier one; returning this allows
        // chaining.
        val currentCallback = CallBuilder()
        currentCallback.configure(callbacks)
        this.callbackHolder = currentCallback
        return this
    }

    class VoiceBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null && (action == "ACTION_INCOMING_CALL" ||
                action == "ACTION_CANCEL_CALL")) {
                log("广播接受到消息"+intent.toJson())
                CallUtils.handleIntent(intent)
            }
        }
    }

    fun cancelCall(){
        // handleIntent has already dropped the invite; its notification goes as well.
        pendingCallInvite = null
        // Before initialize, notificationManager is null and only the invite is cleared.
        notificationManager?.cancel(notificationId)
    }

    /**
     * registered is written by RegistrationCallback and read by connectCall and isRegistered;
     * connected is written by CallStateListener.
     */
    var registered: Boolean = false
    var connected: Boolean = false
    var notificationManager: NotificationManager? = null
    var activeCall: Call? = null

    /*
     * AudioSwitch is the entity that activates and deactivates all audio
     */
    var audioSwitch: AudioSwitch? = null
    private var receiverRegistered: Boolean = false

    /*
     * A reference to the broadcast receiver & callback.
     */
    private var voiceReceiver: BroadcastReceiver? = null
    /**
     * Created once, when the object is first used, so every Voice.register call shares one
     * RegistrationCallback.
     */
    private var registrationListener: RegistrationListener = createRegistrationListener()
    /**
     * Stays 0 until initialize saves the activity's stream.
     */
    private var savedVolumeStream = 0
    private var pendingCallInvite: CallInvite? = null
    private var notificationId = 0
    private var currentActivity: FragmentActivity? = null
    var callbackHolder: CallBuilder? = null
    /**
     * Counts registration errors; RegistrationCallback resets it to 0 only on the tenth error.
     */
    var registrationErrorCount = 0

}
