/*
 * Receives FCM pushes and hands their data payload to the Twilio Voice SDK, which parses it and
 * calls back with either a new call invite or a cancellation. Both callbacks become explicit
 * intents for IncomingCallNotificationService, each tagged with an action string and carrying the
 * invite as an extra. The service then owns the notification and the call handling. A token
 * refresh is only announced as a local broadcast inside the process.
 */
package com.obtevan.ultracall.fcm

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.common.logMessage

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import com.twilio.voice.MessageListener
import com.twilio.voice.Voice
import com.obtevan.ultracall.server.IncomingCallNotificationService

class VoiceFirebaseMessagingService : FirebaseMessagingService() {
    override fun onCreate() {
        super.onCreate()
    }

    /*
     * Called when a new FCM token is generated
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val intent = Intent("ACTION_FCM_TOKEN")
        // The broadcast stays inside this app's process and carries only the action, with no token
        // extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * 收到推送
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        "Received onMessageReceived()".logMessage()
        // 只记录键名，负载中可能含有令牌
        "Bundle data: ${remoteMessage.data.keys}".logMessage()
        "From: ${remoteMessage.from}".logMessage()

        // 检查 FCM 消息是否包含数据负载
        if (remoteMessage.data.isNotEmpty()) {
            // 使用 VoiceSDK 处理 FCM 消息
            val valid = Voice.handleMessage(
                this, remoteMessage.data,
                object : MessageListener {
                    override fun onCallInvite(callInvite: CallInvite) {
                        // The epoch milliseconds are narrowed to their low 32 bits, so the id can
                        // be negative, and two invites arriving in the same millisecond get the
                        // same id.
                        val notificationId = System.currentTimeMillis().toInt()
                        this@VoiceFirebaseMessagingService.showIncomingCallNotification(callInvite, notificationId)
                    }

                    /* 当来电取消时调用
                    CancelledCallInvite cancelledCallInvite - 表示已取消的通话邀请的模型。
                    CallException callException - 表示来电取消错误的模型。
                    */
                    override fun onCancelledCallInvite(cancelledCallInvite: CancelledCallInvite, callException: CallException?) {
                        this@VoiceFirebaseMessagingService.cancelIncomingCall(cancelledCallInvite)
                    }
                },
            )
            // A false result means the SDK did not accept the data as one of its payloads; only
            // the key names are logged, never the values.
            if (!valid) {
                "The message was not a valid Twilio Voice SDK payload: ${remoteMessage.data.keys}".logMessage()
            }
        }
    }

    fun cancelIncomingCall(cancelledCallInvite: CancelledCallInvite) {
        val cancelNotificationServiceIntent = Intent(this, IncomingCallNotificationService::class.java)
        cancelNotificationServiceIntent.action = "ACTION_CANCEL_CALL"
        cancelNotificationServiceIntent.putExtra("CANCELLED_CALL_INVITE", cancelledCallInvite)
        startService(cancelNotificationServiceIntent)
    }

    /**
     * 创建来电邀约通知
     */
    fun showIncomingCallNotification(
        callInvite: CallInvite,
        notificationId: Int,
    ) {

        val notificationServiceIntent = Intent(this, IncomingCallNotificationService::class.java)
        notificationServiceIntent.action = "ACTION_INCOMING_CALL"
        notificationServiceIntent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        notificationServiceIntent.putExtra("INCOMING_CALL_INVITE", callInvite)
        // The id and the invite travel as extras of one intent, so the id made in onCallInvite
        // reaches the service together with the invite it belongs to.
        startService(notificationServiceIntent)
    }

}
