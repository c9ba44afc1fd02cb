// Stand-in for Firebase Cloud Messaging's service base (Google's servers cannot be reached here).
// Declared with the MESSAGING_EVENT action; started with NEW_TOKEN and a "token" extra it hears
// onNewToken, started with any other intent it takes the extras as a push's data
// (onMessageReceived).
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        if (intent?.action == ACTION_NEW_TOKEN) {
            intent.getStringExtra(EXTRA_TOKEN)?.let { onNewToken(it) }
        } else if (extras != null) {
            onMessageReceived(RemoteMessage(extras))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onNewToken(token: String) {}

    open fun onMessageReceived(message: RemoteMessage) {}

    companion object {
        internal const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        internal const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
        internal const val EXTRA_TOKEN = "token"
    }
}
