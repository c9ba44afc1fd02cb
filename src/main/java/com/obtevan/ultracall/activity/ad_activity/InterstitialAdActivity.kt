/*
 * Acts as a pass-through screen that shows the interstitial cached in AdManager and then opens the
 * next screen. The boolean checkSplash extra picks the route. False leads to HomeActivity with
 * ColdStart analytics, and true leads to NativeAdActivity with CheckIn analytics. The full-screen
 * callback is attached before show(), so a dismissal or a show failure both end by starting the
 * next screen and finishing this one.
 */
package com.obtevan.ultracall.activity.ad_activity

import android.content.Intent
import app.common.ActivityStack
import app.common.log
import app.common.toJson
import app.ads.AdManager
import app.ads.AnalyticsLogger
import app.ui.binding.BaseBinding
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.obtevan.base_lib.activity.BaseActivity
import com.obtevan.ultracall.R
import com.obtevan.ultracall.activity.home.activity.HomeActivity

class InterstitialAdActivity : BaseActivity<BaseBinding>() {
    /**
     * Read once on first access; a missing intent or extra counts as false, which means the
     * cold-start route.
     */
    private val checkSplash: Boolean by lazy {
        intent?.getBooleanExtra("checkSplash", false) ?: false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_interstitial_ad
    }

    override fun initViews() {
        binding.lifecycleOwner = this

    }
    /**
     * Shows the cached interstitial if there is one, otherwise moves straight on. The cold-start
     * path leads to HomeActivity and the check-in path to NativeAdActivity.
     */
    override fun setLoading(pullToRefresh: Boolean) {
        // The cached ad in AdManager is only read here; nothing in this class loads or clears it.
        if (AdManager.interstitialAd != null) {
            // Analytics are split by path: ColdStart events when not from the check-in card, CheckIn
            // events otherwise.
            if (!isFromCheckIn) {
                AnalyticsLogger.logOpenIntColdStart()
            } else {
                AnalyticsLogger.logOpenIntCheckIn()

            }
            AdManager.interstitialAd?.let { interstitialAd ->
                interstitialAd.fullScreenContentCallback =
                    object : FullScreenContentCallback() {

                        // After the user closes the ad, starts the next screen, logs the close
                        // event and finishes, so going back does not return to this screen.
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            log("onAdDismissedFullScreenContent", "Splash")
                            if (!isFromCheckIn) {
                                // The Intent is built on the context ActivityStack reports as
                                // current, but it is started through this activity's
                                // startActivity.
                                startActivity(Intent(ActivityStack.currentContext(), HomeActivity::class.java))
                                AnalyticsLogger.logCloseIntColdStart()

                            } else {
                                startActivity(Intent(ActivityStack.currentContext(), NativeAdActivity::class.java))
                                AnalyticsLogger.logCloseIntCheckIn()

                            }
                            finish()
                        }

                        // Logs the error and moves on as when no ad is cached, without the close
                        // analytics.
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)
                            log("onAdFailedToShowFullScreenContent " + adError.toJson(), "Splash")
                            openNextScreen()
                        }

                        // Impression and shown events only log; navigation waits for dismissal or
                        // failure.
                        override fun onAdImpression() {
                            super.onAdImpression()
                            log("onAdImpression", "Splash")

                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                            log("onAdShowedFullScreenContent", "Splash")
                        }
                    }
                interstitialAd.show(this)
            }
        } else {
            log("splash ad = " + AdManager.interstitialAd, "Splash")
            // With no cached ad, the null value is logged and the flow moves on without any open
            // or close analytics.
            openNextScreen()
        }
    }

    /** Opens the screen after the ad, without the close analytics, and leaves this one. */
    private fun openNextScreen() {
        if (!isFromCheckIn) {
            startActivity(Intent(ActivityStack.currentContext(), HomeActivity::class.java))
        } else {
            startActivity(Intent(ActivityStack.currentContext(), NativeAdActivity::class.java))
        }
        finish()
    }

    /**
     * Alias for checkSplash, where true means the check-in route.
     */
    private val isFromCheckIn: Boolean
        get() =
            checkSplash
}
