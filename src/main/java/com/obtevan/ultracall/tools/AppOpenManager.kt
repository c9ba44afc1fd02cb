/*
 * Keeps one preloaded AdMob app-open ad and brings the splash screen back when the app returns
 * from the background. The activity callbacks count started activities and remember the current
 * one. When that count drops to zero a flag is set, and the next process ON_START launches
 * SplashActivity with checkInit, unless an ad or splash activity is already in the stack. The
 * cached ad and its load time are shared with the two nested callback classes, which fill, clear
 * and reload them.
 */
package com.obtevan.ultracall.tools

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import app.ads.AnalyticsLogger
import app.common.ActivityStack
import app.common.log
import app.common.toJson

import com.obtevan.ultracall.CallApplication
import com.obtevan.ultracall.activity.ad_activity.InterstitialAdActivity
import com.obtevan.ultracall.activity.ad_activity.NativeAdActivity
import com.obtevan.ultracall.activity.home.activity.SplashActivity

import java.util.Date

object AppOpenManager : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /** The callers reach this object as AppOpenManager.instance too. */
    val instance: AppOpenManager get() = this

    private var application: CallApplication? = null
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private var isShowingAd = false
    private var loadTime: Long = 0
    private var currentActivity: Activity? = null
    private var shouldShowOnStart=false
    private var activityCount = 0

    /**
     * Must be called once with the application before any load; until then loadAd returns early
     * because application is still null.
     */
    fun init(myApplication: CallApplication) {
        application = myApplication
        application!!.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** Request an ad */
    fun loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return
        }
        "初始化 app open ad".log("AppOpen")

        // A fresh callback is made for each request, and it writes the loaded ad and its load time
        // straight into this object's fields.
        loadCallback = AppOpenLoadCallback()
        if(application==null||loadCallback==null){
            return
        }
        val request: AdRequest = buildAdRequest()
        AppOpenAd.load(application!!, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request,1,loadCallback!!)
    }

    fun buildAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }


    @Suppress("SameParameterValue")
    fun wasLoadedWithin(numHours : Long): Boolean {
        // With numHours 4 the limit is 14,400,000 ms, so an ad loaded 5 hours ago (18,000,000 ms)
        // counts as stale. While loadTime is still 0 the difference is the whole epoch time, so
        // this returns false.
        val dateDifference: Long = Date().time - loadTime
        val numMilliSeconds = numHours * 3600000
        return dateDifference < numMilliSeconds
    }

    fun isAdAvailable(): Boolean {
        val ago=wasLoadedWithin(4)
        "appOpenAd=$appOpenAd ago=$ago".log("AppOpen")
        // An ad counts as usable only if one is cached and it was loaded less than four hours ago.
        return appOpenAd != null && ago
    }

    fun showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            "Will show ad.".log("AppOpen")
            val ad = appOpenAd
            if (ad != null) {
                ad.setFullScreenContentCallback(AppOpenShowCallback())
                // With no current activity the cached ad is neither shown nor dropped, so a later
                // call can still use it.
                if (currentActivity != null) {
                    AnalyticsLogger.instance.logOpenIntHotStart()
                    ad.show(this.currentActivity!!)
                }
            }
        } else {
            // Reached when an ad is already showing or none is usable; the cached ad is discarded
            // and a new load starts.
            appOpenAd=null
            "Can not show ad.".log("AppOpen")
            loadAd()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // The started and stopped callbacks keep this count of started activities; it drives both
        // the splash flag and the background detection below.
        activityCount++
        if(activityCount==1){
            //进入app第一步activity就是该页面
            CallApplication.splashFlag=false
        }
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        "app-activity状态 stop".log("AppOpenAd")
        activityCount--
        if (activityCount==0){
            //前后台切换
            shouldShowOnStart=true
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onStart() {
        "进入onStart下,条件是否成立,弹出appOpenAd".log("AppOpenAd")
        if(shouldShowOnStart&&isAdAvailable()){
            val stack = ActivityStack.instance
            // Skipped while a native, interstitial or splash activity is in the stack; the flag
            // stays set, so a later start can retry.
            if(stack.findActivity(NativeAdActivity::class.java)==null
                &&stack.findActivity(SplashActivity::class.java)==null
                &&stack.findActivity(InterstitialAdActivity::class.java)==null){
                val context = stack.context
                val intent = Intent(context, SplashActivity::class.java)
                intent.putExtra("checkInit",true)
                // NEW_TASK is set because the context comes from ActivityStack rather than from an
                // activity being shown.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                shouldShowOnStart=false
            }
        }
    }

    class AppOpenLoadCallback : AppOpenAd.AppOpenAdLoadCallback() {
        /**    * Called when an app open ad has loaded.    **@param ad the loaded app open ad.    */
        override fun onAdLoaded(ad: AppOpenAd) {
            super.onAdLoaded(ad)
            "onAdLoaded ${toJson(ad)}".log("AppOpen")
            AppOpenManager.appOpenAd = ad
            AppOpenManager.loadTime = Date().time
        }

        /** Called when an app open ad has failed to load. */
        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            "onAdFailedToLoad errorMessage=${error.message} errorCode=${error.code}".log("AppOpen")
        }
    }

    class AppOpenShowCallback : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            // After dismissal the cache is cleared and a new ad is requested at once, so one can
            // be ready by the next return from the background.
            AppOpenManager.appOpenAd = null
            AppOpenManager.isShowingAd = false
            AppOpenManager.loadAd()
            ActivityStack.instance.finishSplashActivity()
            AnalyticsLogger.instance.logCloseIntHotStart()

        }

        /**
         * Only logs, leaving appOpenAd and isShowingAd as they were.
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            "onAdFailedToShowFullScreenContent errorMessage=${adError.message} errorCode=${adError.code}".log("AppOpen")

        }

        override fun onAdShowedFullScreenContent() {
            AppOpenManager.isShowingAd = true
        }
    }
}
