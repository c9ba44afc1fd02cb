/*
 * Receives AudioSwitch device updates as a two-argument function and forwards only the selected
 * device to CallUtils.logAudioDevice. CallUtils.initialize passes the shared instance to
 * AudioSwitch.start.
 */
package com.obtevan.ultracall.conversation

import com.twilio.audioswitch.AudioDevice

/**
 *@Package: com.obtevan.ultracall.conversation
 *@ClassName: AudioDevicesListener
 *@Description:AudioDevicesListener  为任何本地都可以接收音频设备更新的API。
 */
class AudioDevicesListener : Function2<List<AudioDevice>, AudioDevice?, Unit> {
    companion object {
        val instance = AudioDevicesListener()
    }

    fun onDevicesChanged(
        audioDevices: List<AudioDevice>,
        selectedDevice: AudioDevice?
    ) {
        // The device list is ignored, and the selected device is forced non-null before it is
        // logged.
        CallUtils.logAudioDevice(selectedDevice!!)
    }

    override fun invoke(audioDevices: List<AudioDevice>, selectedDevice: AudioDevice?) {
        onDevicesChanged(audioDevices, selectedDevice)
    }
}
