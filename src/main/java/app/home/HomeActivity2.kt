/*
 * Shows a card fragment whose binding receives the view model, this fragment as both activity and
 * click listener, and the AppSettings object. In initView it subscribes to the "up_credits" event
 * bus channel. A true event adds credits when isSavedToday() is false and asks AdManager to load
 * an interstitial and a native ad. Tapping the total credits layout logs the click and opens
 * whichever preloaded ad AdManager holds, checking the interstitial first.
 */
package app.home

import android.content.Intent
import android.view.View
import app.ads.AdManager
import app.ads.AnalyticsLogger
import app.ads.isSavedToday
import app.common.ActivityMgr
import ui.viewmodel.CoroutineViewModel
import app.settings.AppSettings
import app.ui.base.BaseBindingFragment
import app.ui.binding.BaseCardBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obtevan.ultracall.R
import com.obtevan.ultracall.activity.ad_activity.InterstitialAdActivity
import com.obtevan.ultracall.activity.ad_activity.NativeAdActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeActivity2 : BaseBindingFragment<BaseCardBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.card_item
    }

    val viewModel by viewModel<CoroutineViewModel>()

    override fun initView() {
        binding.apply {
            vm = viewModel
            activity = this@HomeActivity2
            clickListener = this@HomeActivity2
            parameter = AppSettings
            // Passing the fragment as owner ties this subscription to its lifecycle. A false value
            // is ignored.
            LiveEventBus.get("up_credits", Boolean::class.javaPrimitiveType!!).observe(this@HomeActivity2) {
                if (it) {
                    if (!isSavedToday()) {
                        grantCredits()
                    }
                    // Ads are requested on every true event, even when no credits were granted.
                    // Both loads use the application context obtained through ActivityMgr.
                    AdManager.loadInterstitialAd(ActivityMgr.getContext().applicationContext)
                    AdManager.loadNativeAd(ActivityMgr.getContext().applicationContext)
                }
            }
        }

    }


    fun onClickCheckIn() {
        AnalyticsLogger.logClickCheckIn()

        // Priority 1: Show interstitial ad if available
        AdManager.getInterstitialAd()?.let {
            val intent = Intent(requireActivity(), InterstitialAdActivity::class.java)
            intent.putExtra("checkSplash", true)
            startActivity(intent)
            // Returning here skips the native ad, so one tap opens at most one ad screen.
            return
        }

        // Priority 2: Show native ad if available
        AdManager.getNativeAd()?.let {
            startActivity(Intent(requireActivity(), NativeAdActivity::class.java))
            return
        }

        // No ad available - do nothing
    }

    /**
     * The isLoading argument is not read, so each call starts the view model's coroutine.
     */
    override fun setLoading(isLoading: Boolean) {
        viewModel.startCoroutine()
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (view?.id) {
            R.id.total_credits_layout -> onClickCheckIn()
        }
    }

    // ========== Credits Management ==========

    /**
     * Grants credits.
     * Flow: Increase creditBalance+=500, set todayCheckInString to the current time in milliseconds
     */
    fun grantCredits() {
        AppSettings.apply {
            // Each call adds 500 with no upper limit. The once-per-day check lives in the caller,
            // through isSavedToday(), not here.
            this.creditBalance += 500
            AppSettings.todayCheckInString = System.currentTimeMillis()
        }
    }
}
