/*
 * Handles Twilio registration results by setting CallUtils.registered and posting a status string
 * on the "initState" LiveEventBus channel; errors are also sent to onFailure.
 */
package com.obtevan.ultracall.conversation

import app.common.printLog
import com.twilio.voice.RegistrationException
import com.twilio.voice.RegistrationListener
import com.obtevan.ultracall.activity.bean.CallErrorBean

/**
 *@Package: com.obtevan.ultracall.conversation
 *@ClassName: RegistrationCallback
 */
public class RegistrationCallback : RegistrationListener {
    override fun onRegistered(accessToken: String, fcmToken: String) {
        printLog("Successfully registered FCM $fcmToken")
        // A success does not reset registrationErrorCount, so errors before and after it add to
        // the same count.
        CallUtils.run {
            CallUtils.registered = true
            com.jeremyliao.liveeventbus.LiveEventBus
                .get<String>("initState")
                .post("reg success")
        }
    }

    override fun onError(
        error: RegistrationException,
        accessToken: String,
        fcmToken: String
    ) {
        CallUtils.run {
            CallUtils.registered = false
            CallUtils.registrationErrorCount++
            if (CallUtils.registrationErrorCount >= 10) {
                com.jeremyliao.liveeventbus.LiveEventBus
                    .get<String>("initState")
                    .post("reg error")
                CallUtils.registrationErrorCount = 0

            } else if (error.errorCode == 20104 || error.errorCode == 31400) {
                com.jeremyliao.liveeventbus.LiveEventBus
                    .get<String>("initState")
                    .post("20104")
            } else {
                com.jeremyliao.liveeventbus.LiveEventBus
                    .get<String>("initState")
                    .post("reg error")
            }
            // onFailure runs for every error, including the tenth.
            callbackHolder?.build?.onFailure?.invoke(
                CallErrorBean(
                    "Registration Error",
                    error.errorCode,
                    error.message.toString()
                )
            )
        }
    }


}
