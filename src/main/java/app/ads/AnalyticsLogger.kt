/*
 * Sends fixed Firebase Analytics events for interstitial ads on hot and cold start and for the
 * check-in flow. Every method builds a Bundle with one entry whose key is the same as the event
 * name and whose value is a readable label. The method then logs that event through one shared
 * FirebaseAnalytics instance.
 */
package app.ads

import android.os.Bundle
import app.common.ActivityStack
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsLogger {
    val instance: AnalyticsLogger get() = this

    /**
     * Created lazily with the context that ActivityStack.getContext() returns at the first logging
     * call, then reused for every later event.
     */
    val analytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(ActivityStack.getContext())
    }
    fun logOpenIntHotStart() {
        // The key repeats the event name, and the value is the Chinese label for it.
        val params = Bundle().apply {
            putString("Open_int_Hot_start", "打开热启ad")
        }
        analytics.logEvent("Open_int_Hot_start", params)
    }
    fun logCloseIntHotStart() {
        val params = Bundle().apply {
            putString("Close_int_Hot_start", "离开热启ad")
        }
        analytics.logEvent("Close_int_Hot_start", params)
    }
    fun logOpenIntColdStart() {
        val params = Bundle().apply {
            putString("Open_int_Cold_start", "打开冷启ad")
        }
        analytics.logEvent("Open_int_Cold_start", params)
    }
    fun logCloseIntColdStart() {
        val params = Bundle().apply {
            putString("Close_int_Cold_start", "关闭冷启ad")
        }
        analytics.logEvent("Close_int_Cold_start", params)
    }
    fun logClickCheckIn() {
        val params = Bundle().apply {
            putString("Click_button_check_in", "点击签到按钮")
        }
        analytics.logEvent("Click_button_check_in", params)
    }
    fun logOpenIntCheckIn() {
        val params = Bundle().apply {
            putString("Open_int_check_in", "打开签到ad")
        }
        analytics.logEvent("Open_int_check_in", params)
    }
    fun logCloseIntCheckIn() {
        val params = Bundle().apply {
            putString("Close_int_check_in", "关闭签到ad")
        }
        analytics.logEvent("Close_int_check_in", params)
    }
    fun logOpenNatCheckIn() {
        val params = Bundle().apply {
            putString("Open_nat_check_in", "打开签到原生ad")
        }
        analytics.logEvent("Open_nat_check_in", params)
    }
}
