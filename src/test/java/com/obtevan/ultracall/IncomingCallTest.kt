package com.obtevan.ultracall

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessaging
import com.obtevan.ultracall.conversation.CallUtils
import com.obtevan.ultracall.fcm.VoiceFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class IncomingCallTest : AppTest() {
    @After
    fun close() = closeHomes()

    private val app = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** Plays the system's part: runs every service the app started, until none is left. */
    private fun settle() = repeat(4) {
        idle()
        generateSequence { shadowOf(app).nextStartedService }.forEach {
            Robolectric.buildService(Class.forName(it.component!!.className).asSubclass(Service::class.java), it)
                .create().startCommand(0, 1)
        }
    }

    private fun push(event: String, sid: String) {
        app.startService(Intent(app, VoiceFirebaseMessagingService::class.java)
            .putExtra("voice_event", event).putExtra("voice_call_sid", sid).putExtra("voice_from", "+15550100"))
        settle()
    }

    @Test
    fun pushedInviteIsAcceptedAndTheCallConnects() {
        home()
        CallUtils.connected = false
        push("call_invite", "CA1")
        idle()
        assertTrue(CallUtils.isConnected())
        assertEquals(0, notifications.size)
        CallUtils.disconnectCall()
    }

    @Test
    fun cancelledInviteClearsItsNotification() {
        CallUtils.release()
        // The app is not open: no receiver that home screens of other tests registered is left.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        push("call_invite", "CA2")
        assertEquals(listOf("Accept", "Cancel"), notifications.single().actions.map { it.title })
        push("call_cancel", "CA2")
        assertEquals(0, notifications.size)
    }

    @Test
    fun newFcmTokenIsBroadcast() {
        var heard = 0
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard++ }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("ACTION_FCM_TOKEN"))
        FirebaseMessaging.getInstance().token
        settle()
        assertEquals(1, heard)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
    }
}
