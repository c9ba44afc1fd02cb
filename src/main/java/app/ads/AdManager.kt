package app.ads

import android.content.Context
import app.common.log
import c.d.b.b.a.k
import c.d.b.b.a.z.b_2
import c.d.b.b.a.c_2

object AdManager {
    /**
     * Set only by SplashAdCallback on a successful load, and cleared on failure or by
     * clearInterstitialAd.
     */
    var interstitialAd: c.d.b.b.a.z.a? = null // 插屏广告
        private set
    var appOpenAd: c.d.b.b.a.b0.a? = null // 原生广告
        private set
    /**
     * Starts both loads. Each field is filled only from its callback, so either may still be null
     * when this returns.
     */
    fun loadAds(context: Context) {
        "开始load ad ".log()
        loadInterstitialAd(context)
        loadAppOpenAd(context)
    }

    fun loadAppOpenAd(context: Context) {
        c.d.b.b.a.e_2.a(
            context,
            "YOUR_NATIVE_AD_UNIT_ID" // 替换为你的原生广告单元ID
        )
            .c { appOpenAd -> this.appOpenAd = appOpenAd }
            .e(NativeAdFailedCallback())
            .a()
            .a(c.d.b.b.a.f_2.a().c())
    }

    fun loadInterstitialAd(context: Context) {

        c.d.b.b.a.z.a.a(
            context,
            "YOUR_INTERSTITIAL_AD_UNIT_ID", // 替换为你的插屏广告单元ID
            c.d.b.b.a.f_2.a().c(),
            SplashAdCallback()
        )
    }

    // 添加删除广告的方法
    fun clearAppOpenAd() {
        appOpenAd = null
    }

    fun clearInterstitialAd() {
        interstitialAd = null
    }

    class NativeAdFailedCallback : c_2() {
        override fun k(error: k) {
            // A failed load clears any earlier ad, so no stale one is left behind.
            appOpenAd = null
            "Failed to native ad: $error".log()

        }

    }

    class SplashAdCallback : b_2() {
        override fun a(loadAdError: k) {

            "Splash onAdFailedToLoad error${loadAdError.c()}".log(tag = "Splash")
            interstitialAd = null
        }

        override fun b(interstitialAd: c.d.b.b.a.z.a) {

            "Splash onAdLoaded success".log(tag = "Splash")
            // Qualified with AdManager because the parameter has the same name as the field.
            AdManager.interstitialAd = interstitialAd
        }
    }
}
