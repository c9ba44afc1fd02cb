/*
 * Tests the splash flow and the ads around it by building activities directly and following the
 * intents they start. It covers a first launch (policy links, agreement, the microphone request,
 * the interstitial, then home), a later launch, a return from background that starts the splash
 * with a "checkInit" extra, and the time window in which AppOpenManager counts its ad as
 * available. AppOpenManager, ProcessLifecycleOwner and ActivityStack keep static state between
 * tests, so some tests reset their private fields by reflection. Analytics events are read back
 * from the FirebaseAnalytics log tag.
 */
package com.obtevan.ultracall

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.ads.AdManager
import app.ads.getInstallationId
import app.common.ActivityStack
import app.common.storage.AuthConstants
import app.settings.AppSettings
import com.obtevan.ultracall.activity.ad_activity.InterstitialAdActivity
import com.obtevan.ultracall.activity.home.activity.HomeActivity
import com.obtevan.ultracall.activity.home.activity.SplashActivity
import com.obtevan.ultracall.activity.user.activity.SettingActivity
import com.obtevan.ultracall.tools.AppOpenManager
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** The names of the analytics events logged so far in this test. */
private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.split(' ')[3] }

class SplashTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One hour in milliseconds, used to place loadTime around the four-hour limit.
     */
    private val hour = 3_600_000L

    /**
     * Takes the next activity intent the app asked to start, or null; each call consumes one
     * intent.
     */
    private fun next() = shadowOf(app).nextStartedActivity

    /** Closes the placeholder full-screen ad on top, as the user does. */
    private fun closeAd() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)!!.performClick()
        // Runs what the close click posted before the caller checks the result.
        idle()
    }

    /**
     * Uses getDeclaredField, so only fields declared on the object's own class are found, not
     * inherited ones.
     */
    private fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }
    private fun Any.set(name: String, value: Any?) = field(name).set(this, value)

    /**
     * A phone creates the manifest's providers in each new process; Robolectric creates none and
     * keeps static state between tests, each of which has its own application. So androidx.startup's
     * provider, which starts the process lifecycle that AppOpenManager observes, is created for this
     * application unless it already ran for it, and the process lifecycle, AppOpenManager's count of
     * started activities and ActivityStack start over, as in a new process.
     */
    private fun newProcess() {
        val startup = AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }
        // Runs the provider again only when the initializer's context is not this test's
        // application.
        if (startup.get(null)?.let { it.field("mContext").get(it) } != app) {
            // Clears the singleton, so the provider creates a new one for this application.
            startup.set(null, null)
            Robolectric.setupContentProvider(InitializationProvider::class.java)
        }
        // Zero counters and both sent flags set to true match a process in which no activity has
        // started yet.
        ProcessLifecycleOwner.get().apply { set("startedCounter", 0); set("resumedCounter", 0); set("pauseSent", true); set("stopSent", true) }
        AppOpenManager.apply { set("activityCount", 0); set("shouldShowOnStart", false); set("isShowingAd", false) }
        // Finishes the activities left over from earlier tests.
        ActivityStack.finishAll()
    }

    @Test
    fun firstLaunchOpensTheLinksWaitsForAgreementThenGoesThroughTheInterstitialHome() {
        // With firstGoApp false the splash waits for agreement; agreeing later stores true.
        AppSettings.firstGoApp = false
        AppSettings.userId = ""
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.title_text)!!.performClick()
        // The two text links open the web page with the privacy URL and the terms URL.
        assertEquals("https://docs.example/privacy.html", next().getStringExtra("h5url"))
        splash.findViewById<View>(R.id.subtitle_text)!!.performClick()
        assertEquals("https://docs.example/terms.html", next().getStringExtra("h5url"))
        splash.findViewById<View>(R.id.retry_button)!!.performClick()
        // Going on before agreeing only shows a toast.
        assertEquals(splash.getString(R.string.please_agree_policy), ShadowToast.getTextOfLatestToast())
        idle(4500)
        // Even after 4.5 s, nothing has been started while agreement is missing.
        assertNull(next())
        Thread.sleep(400) // a second tap on the button within 500 ms is dropped
        splash.findViewById<View>(R.id.agree_button)!!.performClick()
        splash.findViewById<View>(R.id.retry_button)!!.performClick()
        // Agreeing and going on stores firstGoApp as true and the installation id as userId.
        assertEquals(true, AuthConstants.get("firstGoApp", false))
        assertEquals(getInstallationId(), AuthConstants.get("userId", ""))
        idle(4500)
        // After the countdown the splash asks only for the microphone.
        val ask = shadowOf(splash).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), ask.requestedPermissions)
        next() // the system's permission screen: the user allows
        shadowOf(app).grantPermissions(*ask.requestedPermissions)
        // The grant is reported back as the system would report it.
        splash.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val adScreen = next()
        assertEquals(InterstitialAdActivity::class.java.name, adScreen.component!!.className)
        Robolectric.buildActivity(InterstitialAdActivity::class.java, adScreen).setup()
        closeAd()
        // Closing the ad leads to home.
        assertEquals(HomeActivity::class.java.name, next().component!!.className)
        // A cold start logs exactly one open event and one close event.
        assertEquals(listOf("Open_int_Cold_start", "Close_int_Cold_start"), events())
    }

    @Test
    fun laterLaunchLoadsAdsAndCountsDownAtOnceThenGoesHomeWithoutAnInterstitial() {
        // A later launch, with agreement stored and the microphone already allowed.
        AppSettings.firstGoApp = true
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        AdManager.clearInterstitialAd()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle(1000)
        assertNotNull(AdManager.interstitialAd)
        assertTrue(AppOpenManager.isAdAvailable())
        // Clearing the interstitial makes the splash go home without one.
        AdManager.clearInterstitialAd() // as if it had failed to load
        idle(10000)
        assertEquals(HomeActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun returnFromBackgroundShowsTheAppOpenAdOnTheSplashThenFinishesItAndLoadsTheNext() {
        newProcess()
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup()
        AppOpenManager.loadAd()
        idle(600)
        // Pausing and stopping the only activity puts the app in background; it returns 800 ms
        // later.
        page.pause().stop()
        idle(800)
        page.restart().resume()
        val intent = next()
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        // The splash started on return carries checkInit set to true.
        assertTrue(intent.getBooleanExtra("checkInit", false))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        idle(100)
        closeAd()
        assertTrue(splash.isFinishing)
        idle(600)
        // Another ad is available 600 ms after the shown one closes.
        assertTrue(AppOpenManager.isAdAvailable())
        assertEquals(listOf("Open_int_Hot_start", "Close_int_Hot_start"), events())
    }

    @Test
    fun checkInitSplashShowsAnAdThatLoadsLateAndFinishesWhenNoneComes() {
        val checkInit = Intent(app, SplashActivity::class.java).putExtra("checkInit", true)
        // No ad is loaded and none is showing.
        AppOpenManager.apply { set("appOpenAd", null); set("isShowingAd", false) }
        val late = Robolectric.buildActivity(SplashActivity::class.java, checkInit).setup().get()
        idle(1000)
        // The ad that arrives within 1 s is shown, and the splash stays open while it shows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(late.isFinishing)
        closeAd()
        idle(600)
        AppOpenManager.apply { set("appOpenAd", null); set("application", null) } // no ad loads
        val none = Robolectric.buildActivity(SplashActivity::class.java, checkInit).setup()
        idle(11000)
        // With no ad after 11 s, the splash finishes on its own.
        assertTrue(none.get().isFinishing)
        none.pause().stop().destroy()
        // Restores the application, because this static state carries into later tests.
        AppOpenManager.set("application", app)
    }

    @Test
    fun anAppOpenAdIsAvailableOnceLoadedAndForFourHours() {
        AppOpenManager.apply { set("appOpenAd", null); set("loadTime", 0L) }
        // A loadTime of 0 lies far more than four hours back.
        assertFalse(AppOpenManager.wasLoadedWithin(4))
        AppOpenManager.loadAd()
        idle(600)
        assertTrue(AppOpenManager.isAdAvailable())
        // One minute short of four hours (14,400,000 − 60,000 ms back), so the ad is still
        // available.
        AppOpenManager.set("loadTime", Date().time - 4 * hour + 60_000)
        assertTrue(AppOpenManager.isAdAvailable())
        AppOpenManager.set("loadTime", Date().time - 4 * hour - 60_000)
        // One minute past four hours, so the ad no longer counts.
        assertFalse(AppOpenManager.wasLoadedWithin(4))
        assertFalse(AppOpenManager.isAdAvailable())
        AppOpenManager.apply { set("loadTime", Date().time); set("appOpenAd", null) }
        // A fresh loadTime alone is not enough when no ad is held.
        assertFalse(AppOpenManager.isAdAvailable())
    }
}
