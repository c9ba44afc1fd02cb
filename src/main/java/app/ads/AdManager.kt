/*
 * Holds one interstitial and one native ad from Google Mobile Ads in a singleton so other screens
 * can read them. loadAds starts both loads. Results arrive later through the nested callbacks,
 * which write straight into the object's fields. A failed load sets the matching field to null.
 * Readers must expect null until a load succeeds and after a clear.
 */
package app.ads

import android.content.Context
import app.common.log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

object AdManager {
    /**
     * Returns the object itself, so Java-style callers can reach it as AdManager.instance.
     */
    val instance: AdManager get() = this

    /**
     * Written only by SplashAdCallback and clearInterstitialAd, because the setter is private.
     */
    var interstitialAd: InterstitialAd? = null // 插屏广告
        private set
    var nativeAd: NativeAd? = null // 原生广告
        private set
    fun loadAds(context: Context) {
        "开始load ad ".log()
        loadInterstitialAd(context)
        loadNativeAd(context)
    }

    fun loadNativeAd(context: Context) {
        // The native ad is stored through the forNativeAd lambda. Errors go to
        // NativeAdFailedCallback.
        AdLoader.Builder(
            context,
            "YOUR_NATIVE_AD_UNIT_ID" // 替换为你的原生广告单元ID
        )
            .forNativeAd { nativeAd -> this.nativeAd = nativeAd }
            .withAdListener(NativeAdFailedCallback())
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    fun loadInterstitialAd(context: Context) {

        InterstitialAd.load(
            context,
            "YOUR_INTERSTITIAL_AD_UNIT_ID", // 替换为你的插屏广告单元ID
            AdRequest.Builder().build(),
            SplashAdCallback()
        )
    }

    /**
     * A property named interstitialAd already produces a JVM getter called getInterstitialAd(), so
     * this function needs a different JVM name to avoid a clash.
     */
    @JvmName("interstitialAdValue")
    fun getInterstitialAd() = interstitialAd

    @JvmName("nativeAdValue")
    fun getNativeAd() = nativeAd

    // 添加删除广告的方法
    fun clearNativeAd() {
        nativeAd = null
    }

    fun clearInterstitialAd() {
        interstitialAd = null
    }

    /**
     * A nested class, not an inner one, that can still assign nativeAd because AdManager is an
     * object.
     */
    class NativeAdFailedCallback : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            // A failure also drops any native ad kept from an earlier successful load.
            nativeAd = null
            "Failed to native ad: $error".log()

        }

    }

    class SplashAdCallback : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {

            "Splash onAdFailedToLoad error${loadAdError.message}".log(tag = "Splash")
            interstitialAd = null
        }

        override fun onAdLoaded(interstitialAd: InterstitialAd) {

            "Splash onAdLoaded success".log(tag = "Splash")
            // Qualified with AdManager because the parameter has the same name as the property and
            // hides it.
            AdManager.interstitialAd = interstitialAd
        }
    }
}
