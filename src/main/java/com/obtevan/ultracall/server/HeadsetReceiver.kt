/*
 * Turns the speakerphone off when a wired headset is plugged in, through the shared
 * SpeakerController built from the context that ActivityStack holds.
 */
package com.obtevan.ultracall.server

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

import app.common.ActivityStack
import app.common.log
import app.call.SpeakerController

class HeadsetReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent!=null)
        {
            when (intent.action) {
                AudioManager.ACTION_HEADSET_PLUG -> {
                    //  Broadcast Action:  一个有线耳机插入或拔出
                    if (intent.getIntExtra("state", 0) == 1) {
                        "耳机已插入手机".log()
                        SpeakerController.getInstance(context = ActivityStack.instance.context)?.setSpeaker(false)
                    }
                }
            }
        }
    }
}
