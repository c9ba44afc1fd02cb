/*
 * Runs the app-wide setup once per process in onCreate, in this order: activity tracking, Koin
 * dependency injection with allModules, ARouter, MMKV storage, logging levels, the Tracker
 * singleton, Twilio Voice logging, the Mobile Ads SDK and the app-open ad manager. MMKV setup has
 * two fallbacks: another directory when the files dir is unusable, and ReLinker when the native
 * library fails to link. ARouter is torn down in onTerminate.
 */
package com.obtevan.ultracall

import android.content.Context
import android.os.Environment
import androidx.multidex.MultiDexApplication
import com.alibaba.android.arouter.launcher.ARouter
import app.common.ActivityStack
import app.common.Tracker
import app.common.log
import app.common.logTagged
import app.di.allModules
import com.getkeepsafe.relinker.ReLinker
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.logging.core.LogSeverity
import com.logging.core.Logger
import com.tencent.mmkv.MMKV
import com.twilio.voice.LogLevel
import com.twilio.voice.LogModule
import com.twilio.voice.Voice
import com.obtevan.ultracall.tools.AppOpenManager
import org.koin.core.context.startKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger

class CallApplication : MultiDexApplication() {

  override fun onCreate() {
    super.onCreate()
    logTagged("------------------CallApplication   onCreate","Start")
    // Set before any other setup, so the companion flag reads true for the rest of the process;
    // nothing here resets it.
    appStarted = true
    ActivityStack.init(this)
    initDependencies()
    initRouter()
    initMmkvSafely(this)
    disableLogs()
    initTracking()
    initTwilioLogging()
    // The callback arrives later, once the ads SDK finishes, and only logs the status;
    // AppOpenManager.init runs without waiting for it.
    MobileAds.initialize(this) {
      logAdsInitStatus(it)
    }
    AppOpenManager.init(this)
  }

  fun initTracking() {
    Tracker.getInstance().init(this)
  }


  fun initRouter() {
    ARouter.init(this)
  }


  fun initDependencies() {
    startKoin { androidContext(this@CallApplication); androidLogger(); modules(allModules) }
  }

  fun disableLogs() {
    Logger.getInstance().setLevel(LogSeverity.NONE)
  }

  /**
   * A null loader leaves native library loading to MMKV itself; storage goes under the files dir
   * plus "/mmkv".
   */
  fun initMmkv(context: Context, loader: MMKV.LibLoader? = null) {
    try {
      MMKV.initialize(context.filesDir.absolutePath + "/mmkv", loader)
    } catch (e: NullPointerException) {
      // Files dir unavailable: use the cache dir, or the system root if that is missing too
      MMKV.initialize(
        "${context.cacheDir ?: Environment.getRootDirectory()}/mmkv",
        loader
      )
    }
  }

  fun initTwilioLogging() {
    val level = LogLevel.ALL
    Voice.setLogLevel(level)
    Voice.setModuleLogLevel(LogModule.CORE, level)
  }

  override fun onTerminate() {
    super.onTerminate()
    ARouter.getInstance().destroy()
  }

  /**
   * Only a link failure triggers the ReLinker retry, and a second failure propagates out of
   * onCreate.
   */
  fun initMmkvSafely(context: Context) {
    try {
      initMmkv(context)
    } catch (e: UnsatisfiedLinkError) {
      // Retry with ReLinker loading the native library
      initMmkv(context, MMKV.LibLoader { context.loadNativeLibrary(it) })
    }
  }

  private fun Context.loadNativeLibrary(libName: String) {
    ReLinker.loadLibrary(this, libName)

  }

  companion object {
    private fun logAdsInitStatus(status: InitializationStatus) {
      log("ads init status$status")
    }

    var appStarted = false
    var splashFlag = false
  }
}
