/*
 * Runs the launch screen, which has two modes chosen by the "checkInit" intent extra. In the
 * normal mode it either shows the policy consent gate or, when AppSettings.firstGoApp is already
 * set, loads ads and counts down before the RECORD_AUDIO check and the move to the next screen. In
 * the checkInit mode it only counts down, then finishes, or shows an app-open ad if one becomes
 * ready first. The countdown writes each tick into SettingsViewModel.count, which the bound layout
 * observes. A "finish_splash" event of true on LiveEventBus closes the screen in either mode.
 */
package com.obtevan.ultracall.activity.home.activity

import android.Manifest
import android.content.Intent
import android.graphics.Paint
import android.view.View
import androidx.lifecycle.viewModelScope
import app.common.UiUtils
import app.common.log
import app.common.showToast
import app.ads.AdManager
import app.ads.getInstallationId
import app.ui.binding.CallStatusBinding
import app.settings.AppSettings
import app.viewmodel.SettingsViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obtevan.base_lib.activity.BaseActivity
import com.obtevan.ultracall.R
import com.obtevan.ultracall.activity.H5Activity
import com.obtevan.ultracall.activity.ad_activity.InterstitialAdActivity
import com.obtevan.ultracall.tools.AppOpenManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/splash/splash")
class SplashActivity : BaseActivity<CallStatusBinding>() {

    private val mViewModel: SettingsViewModel by viewModel()

    override fun getLayoutId() = R.layout.activity_splash

    /**
     * Set only by the agree button, and needed before the continue button proceeds.
     */
    private var policyAgreed = false

    /**
     * Read once; a null intent or a missing extra gives false.
     */
    private val checkInitLazy by lazy {
        intent?.getBooleanExtra("checkInit", false) ?: false
    }

    private fun isCheckInit() = checkInitLazy

    override fun initViews() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).fullScreen(true).init()
        binding.lifecycleOwner = this
        binding.clickListener = this
        binding.viewModel = mViewModel
        binding.presenter = AppSettings.instance
        if (!isCheckInit()) {
            binding.titleText.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
            binding.subtitleText.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)

            val settings = AppSettings.instance
            // A blank userId gets the installation id, or the fixed fallback when that lookup
            // returns null.
            if (!settings.firstGoApp && settings.userId.isBlank()) {
                settings.userId = getInstallationId() ?: "00000001"
            }

            // enabled false keeps the screen on the consent gate; no ads load and nothing moves on
            // until the continue button is pressed.
            if (!settings.firstGoApp) {
                mViewModel.enabled.value = false
            } else {
                AdManager.instance.loadAds(applicationContext)
                AppOpenManager.instance.loadAd()
                startCountdown()
                mViewModel.enabled.value = true
            }
        } else {
            // Count down; once an app-open ad is ready, skip to the end and show it instead of finishing
            var finishOnDone = true
            // Shared with the ad-polling coroutine below, which can jump it to the limit so this
            // loop exits early.
            var countdownTime = 0

            mViewModel.enabled.value = true
            mViewModel.launchBlock {
                // Each pass waits 10 ms, so a showTotalCount of 300 gives about three seconds.
                while (countdownTime < mViewModel.showTotalCount.value!!) {
                    delay(10)
                    mViewModel.count.value = countdownTime
                    countdownTime += 1
                }
                mViewModel.enabled.value = false
                if (finishOnDone) {
                    finish()
                } else {
                    AppOpenManager.instance.showAdIfAvailable()
                }
            }
            // Polls every 10 ms, calling loadAd on each pass, until an ad is available; it then
            // sets the limit and the flag read by the countdown loop above.
            mViewModel.viewModelScope.launch {
                while (true) {
                    if (AppOpenManager.instance.isAdAvailable()) {
                        finishOnDone = false
                        countdownTime = mViewModel.showTotalCount.value!!
                        break
                    }
                    AppOpenManager.instance.loadAd()
                    // Suspends between passes, so the main thread can deliver the load callback.
                    delay(10)
                }
            }
        }
        // A value of true from any sender closes this screen.
        LiveEventBus.get<Boolean>("finish_splash")
            .observe(this) { toFinish: Boolean ->
                onFinishSplash(toFinish)
            }
    }

    /**
     * Moves on when RECORD_AUDIO is granted, or when it is denied with never set. A plain denial
     * leaves the user on this screen.
     */
    private fun checkPermission() {
        if (XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            openNextScreen()
        } else {
            XXPermissions.with(this)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                        openNextScreen()
                    }

                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                        if (never) openNextScreen()
                    }
                })
        }
    }

    /**
     * Shows the interstitial screen when an interstitial is loaded, otherwise Home. This screen is
     * not finished here; that is left to the "finish_splash" event.
     */
    private fun openNextScreen() {
        if (AdManager.instance.interstitialAd != null) {
            val adIntent = Intent(this, InterstitialAdActivity::class.java)
            startActivity(adIntent)
        } else {
            "ad 等于null".log()

            startActivity(Intent(this, HomeActivity::class.java))
        }
    }

    private fun onFinishSplash(toFinish: Boolean) {
        if (toFinish) {
            finish()
        }
    }

    /**
     * Same 10 ms tick as the checkInit loop, ending with the permission check. The exit test uses
     * ==, so it stops only when limit reaches exactly showTotalCount.
     */
    private fun startCountdown() {
        var limit = 0
        mViewModel.launchBlock {
            while (true) {
                if (limit == mViewModel.showTotalCount.value) {
                    break
                }
                delay(10)
                mViewModel.count.value = limit
                limit++
            }
            checkPermission()
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view == null) return
        // throttleClick wraps every branch, so quick repeated taps are throttled before any branch
        // runs.
        UiUtils.throttleClick(view) {
            when (view.id) {
                R.id.agree_button -> {
                    // Each tap flips the agreement, and visible mirrors it for the layout.
                    policyAgreed = !policyAgreed
                    mViewModel.visible.value = policyAgreed
                }
                R.id.retry_button -> {
                    val visibility = binding.retryButton.visibility
                    // Goes ahead only when the policy is agreed and the retry button is shown;
                    // otherwise a toast asks the user to agree.
                    if (policyAgreed && visibility == View.VISIBLE) {
                        AdManager.instance.loadAds(applicationContext)
                        AppOpenManager.instance.loadAd()
                        mViewModel.enabled.value = true

                        startCountdown()
                        // Stored so the next launch skips the gate and starts the countdown at
                        // once.
                        AppSettings.instance.firstGoApp = true

                    } else {
                        val error = resources.getString(R.string.please_agree_policy)
                        error.showToast()
                    }
                }
                R.id.title_text -> {
                    // H5Activity reads the page address from the "h5url" extra; the subtitle
                    // branch below does the same with another page.
                    val pageIntent = Intent(this, H5Activity::class.java)
                    pageIntent.putExtra("h5url", "https://docs.example/privacy.html")
                    startActivity(pageIntent)
                }
                R.id.subtitle_text -> {
                    val pageIntent = Intent(this, H5Activity::class.java)
                    pageIntent.putExtra("h5url", "https://docs.example/terms.html")
                    startActivity(pageIntent)
                }
            }
        }
    }

    override fun loadData(isRefresh: Boolean) {}

}
