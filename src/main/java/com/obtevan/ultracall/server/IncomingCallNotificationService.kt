/*
 * Handles one intent per start and then stops itself. An incoming invite is recorded by call sid,
 * shown as a high-priority call notification and broadcast again locally. Accept removes the
 * notification and opens HomeActivity with the same intent. Cancel removes the notification and
 * broadcasts again with the resolved id. The companion map links a call sid to its notification id
 * between starts, so a cancelled invite that carries no id can still find its notification.
 */
package com.obtevan.ultracall.server

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.common.log
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import com.obtevan.ultracall.R
import com.obtevan.ultracall.activity.home.activity.HomeActivity

/**
 * Shows the notification of an incoming call invite, with accept and cancel. An invite and a
 * cancelled invite are broadcast to the receiver of CallUtils; accept opens HomeActivity, which
 * hands it to CallUtils.handleIntent.
 */
class IncomingCallNotificationService : Service() {

    /**
     * Binding is refused; the service works only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or extra gives id 0, which cancel uses when no better id is known.
        val notificationId = intent?.getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0) ?: 0
        when (intent?.action) {
            "ACTION_INCOMING_CALL" -> intent.getParcelableExtra<CallInvite>("INCOMING_CALL_INVITE")?.let {
                // Stored before notifying so that a later cancelled invite with the same call sid
                // finds this id.
                notificationIds[it.callSid] = notificationId
                notificationManager().notify(notificationId, createNotification(it, notificationId))
                // A fresh intent with the same action carries all the extras, so local receivers
                // registered for that action get the invite and its id.
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(intent.action).putExtras(intent))
            }
            "ACTION_ACCEPT" -> {
                // Home attaches CallUtils (audio included) first, then hands the intent to handleIntent.
                notificationManager().cancel(notificationId)
                // The copy keeps the action and the invite extra. FLAG_ACTIVITY_NEW_TASK is
                // required to start an activity from a service context.
                startActivity(Intent(intent).setClass(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            "ACTION_CANCEL_CALL" -> {
                // A push's cancelled invite finds its notification by call sid, the cancel action by id.
                val cancelled = intent.getParcelableExtra<CancelledCallInvite>("CANCELLED_CALL_INVITE")
                // remove both reads the id and forgets the sid. An unknown sid gives null and
                // falls back to the id extra. The Cancel action also falls back, because it
                // carries a CallInvite rather than a CancelledCallInvite.
                val id = cancelled?.let { notificationIds.remove(it.callSid) } ?: notificationId
                notificationManager().cancel(id)
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent(intent.action).putExtras(intent).putExtra("INCOMING_CALL_NOTIFICATION_ID", id))
            }
        }
        "IncomingCallNotificationService ${intent?.action}".log()
        // stopSelf(startId) stops the service only if no newer start has arrived, so overlapping
        // intents are each still handled.
        stopSelf(startId)
        // Not restarted after the process is killed, since each start is a one-shot action.
        return START_NOT_STICKY
    }

    private fun notificationManager() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun createNotification(callInvite: CallInvite, notificationId: Int): android.app.Notification {
        // Channels exist only from API 26. Creating the channel again with the same id on each
        // invite keeps the existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager().createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // Below API 26 the channel id is ignored, and the high priority decides how the
        // notification appears. The caller's identity from the invite is the text.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_call_incoming)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(callInvite.from)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .addAction(android.R.drawable.sym_call_incoming, "Accept", actionIntent("ACTION_ACCEPT", callInvite, notificationId))
            .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Cancel", actionIntent("ACTION_CANCEL_CALL", callInvite, notificationId))
            .setAutoCancel(true)
            .build()
    }

    private fun actionIntent(action: String, callInvite: CallInvite, notificationId: Int): PendingIntent {
        val intent = Intent(this, IncomingCallNotificationService::class.java)
            .setAction(action)
            .putExtra("INCOMING_CALL_INVITE", callInvite)
            .putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        // Different invites share the action and the class, so only the request code keeps their
        // pending intents apart. Otherwise FLAG_UPDATE_CURRENT would replace an older invite's
        // extras with the newer one's.
        return PendingIntent.getService(
            this, notificationId + action.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The map lives in the companion, so it outlasts each service instance that stops after its
     * start.
     */
    companion object {
        private const val CHANNEL_ID = "incoming_call"

        /** Notification id of each invite shown, by call sid, until it is cancelled. */
        private val notificationIds = HashMap<String, Int>()
    }
}
