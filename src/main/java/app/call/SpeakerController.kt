/*
 * Plays ring and dial sounds through a one-stream SoundPool and switches speakerphone and
 * music-stream volume through AudioManager. A single shared instance is created lazily by from.
 * Both sounds load in the constructor. Until a load completes, ready stays false, and a
 * playRingtone request is kept in pendingStart for the load listener to replay. playing tracks
 * only the looping ringtone, whose stream id stopRingtone uses.
 */
package app.call

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import app.common.log
import com.obtevan.ultracall.R

class SpeakerController private constructor(context: Context){

    private var audioManager: AudioManager? = null
    private var volume = 0f
    private var playing = false
    private var ready = false
    private var pendingStart = false
    private var streamId = 0
    private val soundPool: SoundPool
    private val ringId: Int
    private val dialToneId: Int

    companion object {
        var instance : SpeakerController? = null

            /**
             * Creates the controller on the first call only. Later calls return that same object
             * and ignore their context, and get, getInstance and getSpeakerController all route
             * here.
             */
            fun from(context: Context): SpeakerController? {
                if (instance == null){
                    instance = SpeakerController(context)
                }
                return instance
            }

            fun get(context: Context) = from(context)

            fun getInstance(context: Context) = from(context)

            fun getSpeakerController(context: Context) = from(context)

    }
    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioManager != null) {
            val streamVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            // Captured once here as a share of the stream's maximum (SoundPool takes 0 to 1); later
            // changes to the stream volume do not change what play() uses.
            volume = streamVolume.toFloat() / audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }
        // Both branches limit the pool to one stream playing at a time.
        soundPool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder().setMaxStreams(1).build()
        } else {
            SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        }
        // Runs after a sound finishes loading. If playRingtone was called too early, the ringtone
        // starts here and the pending request is cleared.
        soundPool.setOnLoadCompleteListener { soundPool, sampleId, status ->
            ready = true
            if (pendingStart) {
                playRingtone()
                pendingStart = false
            }
        }
        // load returns sample ids at once while decoding continues in the background, which is why
        // the play methods check ready.
        ringId = soundPool.load(context, R.raw.ring, 1)
        dialToneId = soundPool.load(context, R.raw.dial, 1)
    }

    fun disableSpeaker() {
        if (audioManager != null) {
            audioManager!!.isSpeakerphoneOn = false
        }
    }

    fun enableSpeaker() {
        if (audioManager != null) {
            audioManager!!.isSpeakerphoneOn = true
        }
    }

    /**
     * Plays the dial sound once (loop 0), only when loaded and no ringtone is playing. Its stream
     * id is not kept, so stopRingtone does not stop it.
     */
    fun playDialTone() {
        if (ready && !playing) {
            soundPool.play(dialToneId, volume, volume, 1, 0, 1f)
            playing = false
        }
    }

    /**
     * Loop -1 repeats the ring until stopped, and the stream id is saved for stopRingtone. If the
     * sounds are not loaded yet or a ring is already going, only pendingStart is set.
     */
    fun playRingtone() {
        if (ready && !playing) {
            streamId = soundPool.play(ringId, volume, volume, 1, -1, 1f)
            playing = true
        } else {
            pendingStart = true
        }
    }

    // Returns true when the speaker was switched off.
    fun setSpeaker(isSpeak: Boolean): Boolean {
        log("isSpeak= $isSpeak audioManager=$audioManager")
        // Example: setSpeaker(true) turns the speakerphone on and returns false, while
        // setSpeaker(false) turns it off and returns true.
        var speakerValue = false
        if (isSpeak) {
            enableSpeaker()
        } else {
            disableSpeaker()
            speakerValue = true
        }
        return speakerValue
    }

    /**
     * Does nothing without an AudioManager. Otherwise it moves STREAM_MUSIC one step with the
     * system volume UI shown, and stops at zero or at the stream maximum.
     */
    fun adjustVolume(increase: Boolean) {
        if (audioManager != null) {
            if (increase) {
                increaseVolume()
            } else {
                decreaseVolume()
            }
        }
    }

    private fun decreaseVolume() {
        val volume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (volume > 0) {
            audioManager!!.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
            )
        }
    }

    private fun increaseVolume() {
        val volume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        if (volume < maxVolume) {
            audioManager!!.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI
            )
        }
    }

    fun stopRingtone() {
        // Stops only the tracked looping stream, and drops a ringtone still waiting for its sound.
        pendingStart = false
        if (playing) {
            soundPool.stop(streamId)
            playing = false
        }
    }

}
