/*
 * Covers the daily check-in. The card on HomeActivity's right tab opens InterstitialAdActivity
 * with checkSplash set. Closing it leads to NativeAdActivity, whose close grants 500 credits once
 * per calendar day. AdManager holds the loaded interstitial and native ads, which decide what the
 * card opens. isSavedToday compares AppSettings.todayCheckInString with the day. Analytics events
 * are read back from Robolectric's log under the FirebaseAnalytics tag.
 */
package com.obtevan.ultracall

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import app.ads.AdManager
import app.ads.isSavedToday
import app.settings.AppSettings
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obtevan.ultracall.activity.ad_activity.InterstitialAdActivity
import com.obtevan.ultracall.activity.ad_activity.NativeAdActivity
import com.obtevan.ultracall.activity.home.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.LocalDate
import java.time.ZoneId

class CheckInTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Takes the next activity the app asked to start, or null when there is none; each call takes
     * one off.
     */
    private fun next() = shadowOf(app).nextStartedActivity

    /** HomeActivity on its check-in tab, once the interstitial it asks for has loaded. */
    private fun checkInCard(): View {
        // The token server URL is set before the home screen starts. The started activities are
        // cleared afterwards, so next() sees only what the card starts.
        System.setProperty("token.server.url", TokenServers.url)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tab_right)!!.performClick()
        idle(600)
        shadowOf(app).clearNextStartedActivities()
        return home.findViewById<View>(R.id.total_credits_layout)!!
    }

    @Test
    fun checkInShowsTheInterstitialThenTheNativeAdAndGrants500CreditsOnceADay() {
        // 1000 credits plus the 500 grant gives 1500. A second up_credits post the same day leaves
        // 1500. The SIM country "fr" shows as "France", not logged in.
        AppSettings.adCredits = 1000
        AppSettings.todayCheckInString = 0L
        shadowOf(app.getSystemService(TelephonyManager::class.java)!!).setSimCountryIso("fr")
        AdManager.loadNativeAd(app) // as the splash does
        checkInCard().performClick()
        val adScreen = next()
        assertTrue(adScreen.getBooleanExtra("checkSplash", false))
        Robolectric.buildActivity(InterstitialAdActivity::class.java, adScreen).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)!!.performClick()
        idle()
        val native = Robolectric.buildActivity(NativeAdActivity::class.java, next()).setup().get()
        assertEquals(1, native.findViewById<ViewGroup>(R.id.ad_container)!!.childCount)
        assertEquals("France", native.viewModel.countryName.value)
        assertFalse(native.viewModel.loggedIn.value!!)
        native.findViewById<View>(R.id.btn_close)!!.performClick()
        idle()
        assertEquals(1500, AppSettings.adCredits)
        assertTrue(isSavedToday())
        LiveEventBus.get<Boolean>("up_credits").post(true) // a second check-in the same day
        idle(600)
        assertEquals(1500, AppSettings.adCredits)
        assertNotNull(AdManager.interstitialAd)
        assertNotNull(AdManager.nativeAd)
        // The fourth space-separated word of each analytics log line is the event name. The four
        // events must come in this order.
        assertEquals(listOf("Click_button_check_in", "Open_int_check_in", "Close_int_check_in", "Open_nat_check_in"),
            ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.split(' ')[3] })
    }

    @Test
    fun theCardOpensTheNativeAdWhenOnlyItHasLoadedAndNothingWithoutAds() {
        // With only the native ad loaded, the card opens NativeAdActivity directly. Once that ad
        // is cleared too, the card starts nothing and next() is null.
        val card = checkInCard()
        AdManager.clearInterstitialAd()
        AdManager.loadNativeAd(app)
        idle(600)
        card.performClick()
        assertEquals(NativeAdActivity::class.java.name, next().component!!.className)
        AdManager.clearNativeAd()
        card.performClick()
        assertNull(next())
    }

    @Test
    fun theInterstitialScreenMovesOnAtOnceWithoutAnAdOrWhenItFailsToShow() {
        // Without an interstitial, a cold start goes to HomeActivity and a checkSplash start goes
        // to NativeAdActivity, and both finish. An ad already shown once fails to show, so that
        // screen also moves on to NativeAdActivity.
        AdManager.clearInterstitialAd()
        val coldStart = Robolectric.buildActivity(InterstitialAdActivity::class.java).setup().get()
        assertEquals(HomeActivity::class.java.name, next().component!!.className)
        val checkIn = Intent(app, InterstitialAdActivity::class.java).putExtra("checkSplash", true)
        val fromCard: Activity = Robolectric.buildActivity(InterstitialAdActivity::class.java, checkIn).setup().get()
        assertEquals(NativeAdActivity::class.java.name, next().component!!.className)
        assertTrue(coldStart.isFinishing && fromCard.isFinishing)
        AdManager.loadInterstitialAd(app)
        idle(600)
        AdManager.interstitialAd!!.show(coldStart) // shown once here, so it fails to show again
        val failed: Activity = Robolectric.buildActivity(InterstitialAdActivity::class.java, checkIn).setup().get()
        assertEquals(NativeAdActivity::class.java.name, next().component!!.className)
        assertTrue(failed.isFinishing)
    }

    @Test
    fun aCheckInCountsForTheCalendarDayItWasMadeOn() {
        // The value is in epoch milliseconds. The start of today in the system zone counts as
        // today; 0, and one millisecond before that start, do not.
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        AppSettings.todayCheckInString = 0L
        assertFalse(isSavedToday())
        AppSettings.todayCheckInString = today
        assertTrue(isSavedToday())
        AppSettings.todayCheckInString = today - 1
        assertFalse(isSavedToday())
    }
}
