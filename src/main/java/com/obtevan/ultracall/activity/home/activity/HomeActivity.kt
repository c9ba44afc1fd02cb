/*
 * Hosts the main screen: it swaps two fragments in the content container according to
 * homeViewModel.selectedTab, opens a side drawer and the settings screen, and needs two back
 * presses to finish every activity in ActivityStack. It ties the CallUtils singleton to its own
 * lifecycle: it attaches CallUtils and passes it intents at creation and in onNewIntent, resumes
 * it in onResume, and releases and detaches it in onDestroy. An initState event carrying one of
 * two codes resets CallUtils and asks the view model for a new token. At startup the screen also
 * looks up the advertising ID off the main thread and preloads an interstitial ad.
 */
package com.obtevan.ultracall.activity.home.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.common.ActivityStack
import app.statusbar.StatusBarUtils
import app.common.ToastUtils
import app.common.UiUtils
import app.common.logInfo
import app.settings.AppSettings
import app.ui.binding.CallItemBinding
import app.ads.AdManager
import app.call.dial.DialListFragment
import app.viewmodel.TokenViewModel
import app.home.HomeActivity2
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.gyf.immersionbar.ImmersionBar
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obtevan.base_lib.activity.BaseActivity
import com.obtevan.ultracall.CallApplication
import com.obtevan.ultracall.R
import com.obtevan.ultracall.activity.user.activity.SettingActivity
import com.obtevan.ultracall.conversation.CallUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.IOException

@Route(path = "app/home")
class HomeActivity : BaseActivity<CallItemBinding>() {

    override fun getLayoutId() = R.layout.home_activity

    /**
     * Nothing in this class sets it to true, so isToolbarLayoutEnabled reports false.
     */
    private var swipeEnabled = false
    override fun isToolbarLayoutEnabled() = swipeEnabled

    val homeViewModel: TokenViewModel by viewModel()

    private val fragments = ArrayList<Fragment>()
    /**
     * -1 means no tab has been recorded as shown yet; only onTabChanged updates it.
     */
    private var currentIndex: Int = -1

    /**
     * Makes onStart copy and clear the CallApplication flags only once per instance, not on every
     * return to the foreground.
     */
    private var launchHandled = false
    private var lastBackPressTime: Long = 0

    override fun setLoading(isRefresh: Boolean) {}

    override fun initViews() {
        // Lets this screen wake the display, appear over the lock screen and keep the screen on
        // while it is visible.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        bindingView.statusBar.layoutParams.height = StatusBarUtils.instance.getHeight(bindingView.statusBar.context)

        ImmersionBar.with(this).transparentStatusBar().init()
        bindingView.clickListener = this
        bindingView.lifecycleOwner = this
        bindingView.viewModel = homeViewModel
        bindingView.presenter = AppSettings.instance
        // The drawer width is 70% of the screen width, truncated: a 1080 px screen gives 756 px.
        bindingView.navigationView.layoutParams = bindingView.navigationView.layoutParams.apply {
            width = (UiUtils.instance.measureScreenWidth(this@HomeActivity) * 0.7).toInt()
        }

        bindingView.drawerLayout.addDrawerListener(DrawerEventListener())

        // The order fixes the indices: 0 is DialListFragment and 1 is HomeActivity2. These match
        // the selectedTab values set by tab_left and tab_right.
        fragments.add(DialListFragment())
        fragments.add(HomeActivity2())
        // Shows the dial list before selectedTab is observed; currentIndex is still -1 here, so
        // nothing is hidden.
        showFragment(0)

        CallUtils.instance.apply {
            attach(this@HomeActivity)
            refresh()
            handleIntent(intent)
        }

        // 监听选项卡切换
        homeViewModel.selectedTab.observe(this) {
            onTabChanged(it)
        }
        LiveEventBus.get("initState", String::class.java).observe(this) {
            onInitStateChanged(it)
        }
        fetchAdvertisingId()
        LiveEventBus.get<Boolean>("finish_splash").postDelay(true, 1000)
        AdManager.instance.loadInterstitialAd(this.applicationContext)
    }

    /**
     * Callback handed to refreshToken. It ignores its Boolean argument, and as a nested object it
     * holds no reference to the activity.
     */
    private object CallUtilsRefreshAction : (Boolean) -> Unit {
        override fun invoke(b: Boolean) {
            CallUtils.instance.refresh()
        }
    }

    /**
     * Every callback is empty, so registering this listener adds no drawer behaviour.
     */
    private class DrawerEventListener : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawer: View, offset: Float) {}

        override fun onDrawerOpened(drawer: View) {}

        override fun onDrawerClosed(drawer: View) {}

        override fun onDrawerStateChanged(state: Int) {}
    }

    /**
     * Lookup failures are swallowed. On IOException or GooglePlayServicesNotAvailableException, adInfo stays null and nothing is
     * logged.
     */
    fun fetchAdvertisingId() {
        // getAdvertisingIdInfo blocks, so the lookup runs on the IO dispatcher rather than the
        // main thread.
        CoroutineScope(Dispatchers.IO).launch {
            var adInfo: AdvertisingIdClient.Info?
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@HomeActivity)
            } catch (e: IOException) {
                adInfo = null
            } catch (e: GooglePlayServicesNotAvailableException) {
                adInfo = null
            }
            adInfo?.let {
                val id = it.id
                val isLat = it.isLimitAdTrackingEnabled
                logInfo("AdvertisingId id=$id\nisLat=$isLat")
            }
        }
    }

    /** 选项卡切换 */
    private fun onTabChanged(value: Int) {
        when (value) {
            0 -> {
                showFragment(0)
            }
            1 -> {
                showFragment(1)
            }
            else ->{}
        }
        // This is set after the switch, so the next showFragment hides this tab. Example: on tab
        // 0, selecting 1 hides fragments[0], adds or shows fragments[1], then sets currentIndex to
        // 1.
        currentIndex = value
    }

    /** Resets the call state and refreshes the token when initialisation reports one of these codes. */
    private fun onInitStateChanged(state: String?) {
        if (state == "20104" || state == "31400") {
            CallUtils.instance.reset()
            // CallUtils is refreshed only when the view model invokes CallUtilsRefreshAction.
            homeViewModel.refreshToken(CallUtilsRefreshAction)
        }
    }

    /** 显示fragment */
    fun showFragment(nowIndex: Int) {
        val toFragment: Fragment = fragments[nowIndex]
        val fromFragment: Fragment? = if (currentIndex == -1) null else fragments[currentIndex]

        val fragmentManager = this.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (fromFragment != null) {
            transaction.hide(fromFragment)
        }
        // A fragment is added to R.id.content the first time and only shown after that, so a
        // hidden fragment stays in the manager rather than being recreated.
        if (!toFragment.isAdded) {
            transaction.add(R.id.content, toFragment)
        } else {
            transaction.show(toFragment)
        }
        transaction.commit()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tab_left -> homeViewModel.selectedTab.value = 0
            R.id.tab_right -> homeViewModel.selectedTab.value = 1
            R.id.setting_icon -> bindingView.drawerLayout.openDrawer(bindingView.navigationView)
            R.id.setting_user_layout -> {
                startActivity(Intent(this, SettingActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        CallUtils.instance.apply {
            release()
            detach(this@HomeActivity)
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // A first press, or one more than 2000 ms after the last, shows the toast and consumes
            // the key; lastBackPressTime starts at 0, so the first press always lands here.
            // Example: presses at 10000 and 11500 ms differ by 1500, so the second press finishes
            // every activity in ActivityStack and then falls through to super.onKeyDown.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(
                    resources.getString(R.string.libcs_press_again_to_exit) +
                            resources.getString(com.jeremyliao.liveeventbus.R.string.app_name)
                )
                lastBackPressTime = System.currentTimeMillis()
                return true
            } else
                ActivityStack.instance.finishAll()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            CallUtils.instance.handleIntent(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        CallUtils.instance.resume()
    }

    override fun onStart() {
        super.onStart()
        // On the first start only, copies CallApplication.appStarted into splashFlag and then
        // clears appStarted, so any later reader sees false unless something sets it again.
        if (launchHandled) return
        with(CallApplication) {
            splashFlag = appStarted
            appStarted = false
        }
        launchHandled = true
    }

    companion object
}
