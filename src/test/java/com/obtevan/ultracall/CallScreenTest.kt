/*
 * Drives the call screen, ShowFairyTaleActivity, through calls started from a registered home
 * screen. The tests check the ringtone and dial tone on SpeakerController's SoundPool, the
 * per-minute credit charge, the chronometer after the screen comes back, the speaker, mute and
 * volume keys, and the saved record after leaving by back. Every screen test starts from call(),
 * which sets the credits and rate, lets the home screen start the call, and builds the activity
 * from the intent the home screen started. Time moves only when a test runs the main looper with
 * idle() or seconds(). The last two tests feed CallStateListener by hand with a call from
 * Voice.connect and check what reaches the callbacks set through CallUtils.setCallBacks.
 */
package com.obtevan.ultracall

import android.media.AudioManager
import android.media.SoundPool
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.openFairyTale
import app.call.SpeakerController
import app.common.ActivityStack
import app.settings.AppSettings
import com.obtevan.ultracall.activity.home.activity.HomeActivity
import com.obtevan.ultracall.activity.home.activity.ShowFairyTaleActivity
import com.obtevan.ultracall.conversation.CallStateListener
import com.obtevan.ultracall.conversation.CallUtils
import com.twilio.voice.Call.CallQualityWarning.HIGH_JITTER
import com.twilio.voice.Call.CallQualityWarning.HIGH_LATENCY
import com.twilio.voice.Call.CallQualityWarning.LOW_AUDIO_LEVEL
import com.twilio.voice.CallException
import com.twilio.voice.ConnectOptions
import com.twilio.voice.Voice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Flattens a view tree depth first, each view before its children; a group holding two text views
 * gives a list of three.
 */
fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/**
 * Chronometer is a subclass of TextView, so it must be filtered out by name; only the other texts
 * are compared.
 */
fun texts(v: View) = views(v).filter { it is TextView && it !is Chronometer }.map { (it as TextView).text.toString() }

class CallScreenTest : AppTest() {
    @After
    fun close() = closeHomes()

    /**
     * Sets 1000 credits and a 600 rate, then lets the home screen's openFairyTale start the
     * screen. The intent it started is taken back from the shadow to build and set up the
     * activity; saveDb is passed on as openFairyTale's last argument.
     */
    private fun call(home: HomeActivity, saveDb: Boolean = false, area: String = "United States"): ActivityController<ShowFairyTaleActivity> {
        AppSettings.adCredits = 1000
        AppSettings.singleConsumption = 600
        home.openFairyTale("5551234", "1", area, "US.png", saveDb)
        return Robolectric.buildActivity(ShowFairyTaleActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    /**
     * Sleeps 350 ms of real time, then runs the main looper 501 ms ahead, so work the click posts
     * on or off the main thread has run before the test checks.
     */
    private fun tap(screen: ShowFairyTaleActivity, id: Int) {
        screen.findViewById<View>(id)!!.performClick()
        Thread.sleep(350)
        idle(501)
    }

    /**
     * Reads the private soundPool of SpeakerController.instance by reflection, so its shadow can
     * report loads and plays.
     */
    private fun pool() = SpeakerController::class.java.getDeclaredField("soundPool")
        .apply { isAccessible = true }.get(SpeakerController.instance) as SoundPool

    /**
     * The ring plays only once its sound is reported loaded. After 1500 ms more the call connects,
     * and the screen shows the number with its code, the credits, the rate and the minutes left
     * (1000 / 600 gives 1). Hanging up finishes the screen and plays the dial tone.
     */
    @Test
    fun callRingsConnectsShowsNumberAndCreditsAndHangsUp() {
        val screen = call(registeredHome()).get()
        val pool = pool()
        idle(300)
        shadowOf(pool).notifyResourceLoaded(R.raw.ring, true)
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.ring))
        idle(1500)
        assertTrue(CallUtils.isConnected())
        assertTrue(texts(screen.window.decorView).containsAll(listOf("+1 5551234", "1000", "600Credit/Min", "1Mins")))
        screen.findViewById<View>(R.id.buttonHungUp)!!.performClick()
        assertTrue(screen.isFinishing)
        idle()
        assertFalse(CallUtils.isConnected())
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.dial))
    }

    @Test
    fun aRingtoneWhoseSoundLoadsAfterTheCallConnectedNeverStarts() {
        // The call connects within 1800 ms, before the ring sound loads, so the late load must not
        // start it.
        call(registeredHome())
        idle(1800)
        assertTrue(CallUtils.isConnected())
        shadowOf(pool()).notifyResourceLoaded(R.raw.ring, true)
        assertFalse(shadowOf(pool()).wasResourcePlayed(R.raw.ring))
    }

    /** Lets [n] seconds pass one by one, as the timer's ticks do (one long idle lets frames delay them). */
    private fun seconds(n: Int) = repeat(n) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @Test
    fun afterAFreeMinuteEachMinuteChargesTheRateAndTheScreenClosesWhenCreditsFallShort() {
        // With 1000 credits and a 600 rate, nothing is charged for 120 seconds. The 121st second
        // charges 600, leaving 400 and 0 minutes. A minute later 400 is short of 600, so nothing
        // is taken and the screen finishes.
        val screen = call(registeredHome()).get()
        seconds(120)
        assertEquals(1000, AppSettings.adCredits)
        seconds(1)
        assertEquals(400, AppSettings.adCredits)
        assertTrue(texts(screen.window.decorView).containsAll(listOf("400", "0Mins")))
        seconds(59)
        assertFalse(screen.isFinishing)
        seconds(1)
        assertEquals(400, AppSettings.adCredits)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anAreaWithNoRateIsChargedTheSingleConsumption() {
        // "Atlantis" has no rate, so the 600 set as singleConsumption is charged at the 121st
        // second: 1000 - 600 = 400.
        call(registeredHome(), area = "Atlantis")
        seconds(121)
        assertEquals(400, AppSettings.adCredits)
    }

    @Test
    fun theCallTimeRunsOnAfterTheScreenComesBack() {
        // The screen is paused and stopped for 2 seconds. After it restarts and resumes, its
        // chronometer must still tick.
        val screen = call(registeredHome())
        val clock = screen.get().findViewById<Chronometer>(R.id.call_chronometer)!!
        screen.pause().stop()
        seconds(2)
        screen.restart().resume()
        screen.get().window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE) // the phone shows it, Robolectric doesn't
        var ticks = 0
        clock.setOnChronometerTickListener { ticks++ }
        seconds(2)
        assertTrue(ticks > 0)
    }

    @Test
    fun muteAndSpeakerWorkOnTheCallAndVolumeKeysGoToTheStream() {
        // callButton toggles the speaker and modeButton mutes the active call. Volume keys move
        // STREAM_MUSIC one step, and the screen reports the key as handled.
        val screen = call(registeredHome()).get()
        val audio = ActivityStack.context.getSystemService(AudioManager::class.java)!!
        idle(1800)
        assertFalse(audio.isSpeakerphoneOn)
        tap(screen, R.id.callButton)
        assertTrue(audio.isSpeakerphoneOn)
        tap(screen, R.id.callButton)
        assertFalse(audio.isSpeakerphoneOn)
        tap(screen, R.id.modeButton)
        assertTrue(CallUtils.activeCall!!.isMuted)
        // The volume starts at 5, so up must give 6 and down must bring it back to 5.
        val volume = 5.also { audio.setStreamVolume(AudioManager.STREAM_MUSIC, it, 0) }
        assertTrue(screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun leavingByBackDisconnectsAndHomeListsTheSavedRecord() {
        // With user "42" and saveDb, leaving by back and destroying the screen disconnects the
        // call. The home list then holds a single item, of view type 1.
        AppSettings.userId = "42"
        val home = registeredHome()
        // The adapter is taken from the one RecyclerView in the home tree before the call, so the
        // assertion reads that same list after it refreshes.
        val list = views(home.window.decorView).filterIsInstance<RecyclerView>().single().adapter!!
        val screen = call(home, saveDb = true)
        idle(1800)
        assertTrue(CallUtils.isConnected())
        screen.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        screen.pause().stop().destroy()
        idle(600)
        assertFalse(CallUtils.isConnected())
        assertEquals(listOf(1), (0 until list.itemCount).map { list.getItemViewType(it) })
    }

    @Test
    fun refusedCallClosesTheScreen() {
        val home = registeredHome()
        // With an empty token the call is refused, and the screen finishes after one idle.
        AppSettings.twilioToken = ""
        val screen = call(home).get()
        idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun qualityWarningsAreDiffedOnlyWhenMoreThanOneWasRaisedBefore() {
        // Twilio passes the current warnings, then the previous ones. First call: raised is
        // {HIGH_JITTER, HIGH_LATENCY} minus {HIGH_LATENCY, LOW_AUDIO_LEVEL} = [HIGH_JITTER], and
        // cleared is the reverse, [LOW_AUDIO_LEVEL]. Each message reaches onTimeout.
        val got = mutableListOf<String>()
        CallUtils.setCallBacks { onTimeout = { got += it.errorMessage } }
        val listener = CallStateListener()
        val call = Voice.connect(ActivityStack.context, ConnectOptions.Builder("").build(), listener)
        listener.onCallQualityWarningsChanged(call, mutableSetOf(HIGH_JITTER, HIGH_LATENCY), mutableSetOf(HIGH_LATENCY, LOW_AUDIO_LEVEL))
        listener.onCallQualityWarningsChanged(call, mutableSetOf(HIGH_JITTER), mutableSetOf(HIGH_LATENCY))
        assertEquals(listOf(
            "Newly raised warnings: [HIGH_JITTER] Clear warnings [LOW_AUDIO_LEVEL]",
            "Newly raised warnings: [HIGH_JITTER] Clear warnings [HIGH_LATENCY]"), got)
    }

    @Test
    fun callEventsReachTheCallbacksWithTheirErrorMessage() {
        // Trace: onConnected gives "state true". A disconnect with an error gives "Call Error:
        // code, message" and then "ended true". One without an error gives null and then "ended
        // true". A connect failure gives its message and then "ended true", leaving the call not
        // connected.
        CallUtils.audioSwitch = null
        val events = mutableListOf<String?>()
        CallUtils.setCallBacks {
            onStateChange = { events += "state $it" }
            doOnConnected { events += "ended $it" }
            doOnFailure { events += it.toStringMessage() }
            doOnError { events += it?.toStringMessage() }
        }
        val listener = CallStateListener()
        val call = Voice.connect(ActivityStack.context, ConnectOptions.Builder("").build(), listener)
        listener.onConnected(call)
        assertTrue(CallUtils.isConnected())
        assertSame(call, CallUtils.activeCall)
        listener.onDisconnected(call, CallException(31005, "gone"))
        listener.onDisconnected(call, null)
        listener.onConnectFailure(call, CallException(31400, "bad"))
        assertFalse(CallUtils.isConnected())
        assertEquals(listOf("state true", "Call Error: 31005, gone", "ended true", null, "ended true",
            "Call Error: 31400, bad", "ended true"), events)
    }
}
