/*
 * Simulates Twilio push messages reaching VoiceFirebaseMessagingService and checks the
 * incoming-call flow. An invite is accepted through an open home screen, accepted from the
 * notification of a closed app, or cleared by a cancel. A new FCM token is broadcast. settle()
 * stands in for the system: it runs started services and routes started home intents into the home
 * screens kept in homes.
 */
package com.obtevan.ultracall

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessaging
import com.obtevan.ultracall.activity.home.activity.HomeActivity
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
    /**
     * A getter, so each read sees the notifications posted at that moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Plays the system's part: runs every service the app started and hands every home screen it
     * started to the open one (singleTop) or opens it, until none is left.
     */
    private fun settle() = repeat(4) {
        // Four rounds let work started in one round, such as a service starting a home screen, run
        // in a later one.
        idle()
        generateSequence { shadowOf(app).nextStartedService }.forEach {
            Robolectric.buildService(Class.forName(it.component!!.className).asSubclass(Service::class.java), it)
                .create().startCommand(0, 1)
        }
        generateSequence { shadowOf(app).nextStartedActivity }.forEach {
            // An open home screen receives the intent through newIntent, as singleTop does.
            // Otherwise a new one is built and added to homes.
            homes.lastOrNull()?.newIntent(it) ?: homes.add(Robolectric.buildActivity(HomeActivity::class.java, it).setup())
        }
    }

    /** Closes the app as back twice does: no home screen, and no receiver that other tests' home screens registered. */
    private fun closeApp() {
        registeredHome()
        closeHomes()
        // Clears LocalBroadcastManager's static singleton, so receivers registered by earlier home
        // screens are dropped and getInstance builds an empty manager.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun push(event: String, sid: String) {
        // The extras a voice push carries: the event, the call sid and the caller.
        app.startService(Intent(app, VoiceFirebaseMessagingService::class.java)
            .putExtra("voice_event", event).putExtra("voice_call_sid", sid).putExtra("voice_from", "+15550100"))
        settle()
    }

    @Test
    fun pushedInviteIsAcceptedAndTheCallConnects() {
        // With a registered home open, the invite is accepted without posting a notification.
        registeredHome()
        // Reset so that isConnected afterwards reflects only this call.
        CallUtils.connected = false
        push("call_invite", "CA1")
        idle()
        assertTrue(CallUtils.isConnected())
        assertEquals(0, notifications.size)
        CallUtils.disconnectCall()
    }

    @Test
    fun acceptOnTheNotificationOfAClosedAppOpensHomeAndConnects() {
        // With the app closed, the invite posts a notification. Its Accept action opens home and
        // connects, and the notification is cleared.
        closeApp()
        CallUtils.connected = false
        push("call_invite", "CA3")
        notifications.single().actions.first { it.title == "Accept" }.actionIntent.send()
        settle()
        idle()
        assertTrue(CallUtils.isConnected())
        assertEquals(0, notifications.size)
        CallUtils.disconnectCall()
    }

    @Test
    fun cancelledInviteClearsItsNotification() {
        // Both pushes use sid CA2. The cancel removes the notification the invite posted.
        closeApp()
        push("call_invite", "CA2")
        assertEquals(listOf("Accept", "Cancel"), notifications.single().actions.map { it.title })
        push("call_cancel", "CA2")
        assertEquals(0, notifications.size)
    }

    @Test
    fun newFcmTokenIsBroadcast() {
        // Reading the token and settling must lead to exactly one local ACTION_FCM_TOKEN
        // broadcast.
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
