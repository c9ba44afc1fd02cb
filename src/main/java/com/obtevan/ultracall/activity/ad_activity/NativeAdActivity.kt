package com.obtevan.ultracall.activity.ad_activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.statusbar.StatusBarUtils as StatusBarHelper
import app.common.UiUtils
import app.common.log
import app.ads.AdManager
import app.ads.AnalyticsLogger
import com.app.main.databinding.NativeAdBinding
import app.profile.viewmodel.ProfileViewModel
import app.settings.AppSettings
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obtevan.base_lib.activity.BaseActivity
import com.obtevan.ultracall.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class NativeAdActivity : BaseActivity<NativeAdBinding>() {
    val viewModel: ProfileViewModel by viewModel()

    override fun getLayoutId(): Int {
        return R.layout.layout_activity_app_open_native
    }

    override fun isToolbarLayoutEnabled(): Boolean {
        return false
    }
    override fun initViews() {
        binding.statusBar.layoutParams.height =
            StatusBarHelper.getStatusBarHeight(binding.statusBar.context)
        ImmersionBar.with(this).transparentStatusBar().init()
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.settings = AppSettings
        binding.activity = this

    }

    override fun setLoading(pullToRefresh: Boolean) {
        viewModel.loadCachedInfo()
        viewModel.fetchRemoteInfo()

        // AdManager.nativeAd holds the ad shown here. Without one the activity finishes at once, and
        // finish() skips its cleanup because the ad is null.
        val nativeAd = AdManager.nativeAd
        if (nativeAd!= null) {
            AnalyticsLogger.logOpenNatCheckIn()
            val adView =
                layoutInflater.inflate(R.layout.layout_admob_native_ad, null) as NativeAdView
            populateNativeAdView(nativeAd, adView)
            // Clearing first keeps at most one ad view in the container.
            binding.adContainer.removeAllViews()
            binding.adContainer.addView(adView)
        } else {
            finish()
        }
    }

    /**
     * Populates a [NativeAdView] object with data from a given [NativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Set the media view.
        adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
        // Set other ad assets; headline and body share one view.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView).text = nativeAd.headline

        // Body is left unset when the ad has none, so the shared view keeps the headline. When
        // body is present, it replaces the headline text.
        if (nativeAd.body != null){
            log("nativeAd body "+ nativeAd.body.toString())
            (adView.bodyView as TextView).text = nativeAd.body

        }

        // Call to action and icon are shown only when present.
        if (nativeAd.callToAction == null) {
            // INVISIBLE keeps the button's space so the layout does not shift. The icon below uses
            // GONE and gives its space up.
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        // Register the ad with its view.
        adView.setNativeAd(nativeAd)

    }
    /**
     * Cleanup runs only while an ad is still held: the ad is destroyed, both cached ads are
     * cleared, and "up_credits" is posted on the event bus.
     */
    override fun finish() {
        super.finish()
        if (AdManager.nativeAd != null) {
            log("监听原生结束监听")
            // Destroyed before the references are cleared, while nativeAd still points at it.
            AdManager.nativeAd?.destroy()
            AdManager.clearInterstitialAd()
            AdManager.clearNativeAd()
            LiveEventBus.get<Boolean>("up_credits").post(true)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        view?.let { it ->
            UiUtils.throttleClick(it) {
                when (view.id) {
                    R.id.btn_close -> {
                        finish()
                    }

                }
            }

        }
    }
}
