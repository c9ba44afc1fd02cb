package app.common

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Starts event tracking for the app; the events themselves go through AnalyticsLogger.
 */
class Tracker private constructor() {
    var analytics: FirebaseAnalytics? = null
        private set

    fun init(application: Application) {
        analytics = FirebaseAnalytics.getInstance(application)
    }

    companion object {
        private val tracker = Tracker()

        @JvmStatic
        fun getInstance() = tracker
    }
}
