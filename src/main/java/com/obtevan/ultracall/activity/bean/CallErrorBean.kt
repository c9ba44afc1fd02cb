/*
 * Holds a call error's title, numeric code and message, and formats them as a "title: code,
 * message" line using the default locale.
 */
package com.obtevan.ultracall.activity.bean

import java.io.Serializable
import java.util.Locale

class CallErrorBean(var errorTitle: String = "Call Error", code: Int = 0, message: String = "") :
    Serializable {
    var errorCode = code
    var errorMessage = message

    fun toStringMessage(): String {
        return String.format(Locale.getDefault(), "$errorTitle: %d, %s", errorCode, errorMessage)
    }
}
