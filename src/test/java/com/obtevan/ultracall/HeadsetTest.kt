/*
 * Checks SpeakerController's reaction to ACTION_HEADSET_PLUG broadcasts. It also checks the
 * ringtone and dial tone it plays through its SoundPool, reached through the private soundPool
 * field.
 */
package com.obtevan.ultracall

import android.content.Intent
import android.media.AudioManager
import android.media.SoundPool
import app.call.SpeakerController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The headset plug turns the speaker off; the ringtone and the dial tone. */
class HeadsetTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(AudioManager::class.java)!!

    @Test
    fun pluggingAHeadsetTurnsTheSpeakerOff() {
        // The stored instance is dropped first. Then "state" 0, unplugged, leaves the speaker on,
        // and 1, plugged, turns it off.
        SpeakerController.instance = null
        audio.isSpeakerphoneOn = true
        app.sendBroadcast(Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0))
        idle()
        assertTrue(audio.isSpeakerphoneOn)
        app.sendBroadcast(Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1))
        idle()
        assertFalse(audio.isSpeakerphoneOn)
    }

    @Test
    fun ringtoneAskedBeforeLoadingStartsOnceLoadedAndDialTonePlaysOnce() {
        // The ringtone asked for before loading starts once loaded and loops forever (loop -1).
        // The dial tone is ignored while ringing, and after stopRingtone it plays once (loop 0).
        SpeakerController.instance = null
        val speaker = SpeakerController.getInstance(app)!!
        val pool = SpeakerController::class.java.getDeclaredField("soundPool")
            .apply { isAccessible = true }.get(speaker) as SoundPool
        val sounds = shadowOf(pool)
        speaker.playRingtone()
        assertFalse(sounds.wasResourcePlayed(R.raw.ring))
        sounds.notifyResourceLoaded(R.raw.ring, true)
        assertEquals(-1, sounds.getResourcePlaybacks(R.raw.ring).single().loop)
        speaker.playDialTone()
        assertFalse(sounds.wasResourcePlayed(R.raw.dial))
        speaker.stopRingtone()
        speaker.playDialTone()
        assertEquals(0, sounds.getResourcePlaybacks(R.raw.dial).single().loop)
    }
}
