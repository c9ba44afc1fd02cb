// Stand-in for Firebase Analytics (Google's servers cannot be reached here): each event is logged
// and recorded, one line per event, in the app's files (analytics_events.log).
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.applicationContext
import java.io.File

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        val values = params?.keySet()?.sorted()?.joinToString(", ") { "$it=${params.get(it)}" } ?: ""
        val line = "${System.currentTimeMillis()} $name {$values}"
        Log.i("FirebaseAnalytics", "Logging event: $line")
        synchronized(this) { File(applicationContext().filesDir, "analytics_events.log").appendText(line + "\n") }
    }

    companion object {
        @Volatile
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: synchronized(this) {
                instance ?: FirebaseAnalytics().also { instance = it }
            }
    }
}
