/*
 * Base activity that inflates a subclass's data-binding layout, optionally inside a shared frame
 * with a toolbar, and applies window settings common to every screen. onCreate fixes portrait
 * orientation, runs ARouter injection, builds the content through the overridden setContentView,
 * then calls initViews and, when isStatusBarEnabled, setLoading(true), which forwards to loadData.
 * The toolbar's left button and the back key both go through finishActivity, so a subclass
 * overrides that one method to change how the screen closes.
 */
package com.obtevan.base_lib.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import app.common.UiUtils
import app.common.getColor
import app.databinding.ActivityBaseBinding
import app.ui.viewmodel.ItemClickListener
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.alibaba.android.arouter.launcher.ARouter
import com.obtevan.base_lib.R
import com.obtevan.weight_lib.toolbar.CommonToolBar

/**
 * @function : 基础activity
 */
abstract class BaseActivity<VB : ViewDataBinding> : FragmentActivity(), ItemClickListener {
    /**
     * Assigned in setContentView; it is lateinit, so reading binding or bindingView before that
     * throws.
     */
    lateinit var bindingView: VB
    val binding: VB get() = bindingView
    /**
     * Stays null when isToolbarLayoutEnabled returns false, and so does toolbar.
     */
    var baseBinding: ActivityBaseBinding? = null
        private set
    lateinit var context: Context
    private var toolbar: CommonToolBar? = null

    open val isStatusBarEnabled: Boolean
        get() = true

    //是否设置在沉浸式中的toolbar，默认打开
    open fun isToolbarLayoutEnabled(): Boolean = true


    //设置底部菜单颜色
    open val navigationBarColor: Int
        get() = getColor(this@BaseActivity, R.color.white)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        context = this
        ARouter.getInstance().inject(this)
        // Must run before initViews, because bindingView and the toolbar are assigned here.
        setContentView(getLayoutId())
        initViews()
        if (isStatusBarEnabled) {
            setLoading(true)
        }
    }

    /**
     * @return 获取属于该子Activity的布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * set contentView when activity onCreate，default set activity_base layout as base_layout
     *
     * @param layoutResID
     */
    override fun setContentView(layoutResID: Int) {
        // Toolbar mode: the screen's layout root is sized to fill the container RelativeLayout
        // inside activity_base, and the whole frame becomes the window content.
        if (isToolbarLayoutEnabled()) {
            baseBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_base, null, false)
            baseBinding!!.baseLayout.setFitsSystemWindows(true)
            bindingView = DataBindingUtil.inflate(layoutInflater, layoutResID, null, false)
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            bindingView.root.setLayoutParams(params)
            val container = baseBinding!!.root.findViewById<View>(R.id.container) as RelativeLayout
            container.addView(bindingView.root)
            this.window.setContentView(baseBinding!!.root)
            baseBinding!!.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                UiUtils.setScreenWidth(
                    baseBinding!!.root.height
                )
            }
            toolbar = baseBinding!!.toolbar
            // Toolbar clicks are routed to onLeftClick and onRightClick, so the default left click
            // closes the screen.
            toolbar!!.leftListener = { onLeftClick(it) }
            toolbar!!.rightListener = { onRightClick(it) }
            ImmersionBar.with(this).fitsSystemWindows(false).hideBar(BarHide.FLAG_SHOW_BAR).init()
        } else {
            bindingView = DataBindingUtil.inflate(LayoutInflater.from(this), layoutResID, null, false)
            this.window.setContentView(bindingView.root)
            bindingView.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                UiUtils.setScreenWidth(
                    bindingView.root.height
                )
            }
            ImmersionBar.with(this).fitsSystemWindows(false).hideBar(BarHide.FLAG_SHOW_BAR).init()
        }
        // Read after the content is set; subclasses override navigationBarColor to change it.
        this.window.navigationBarColor = navigationBarColor
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    /**
     * init data views or add listener here
     */
    abstract fun initViews()

    /** Screens take the loading call under either name; loadData is what setLoading hands on to. */
    override fun setLoading(status: Boolean) = loadData(status)

    /**
     * Empty by default; subclasses override it to fetch data, and isRefresh is true on the call
     * from onCreate.
     */
    open fun loadData(isRefresh: Boolean) {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returns true without calling super, so back goes to finishActivity rather than the
        // framework's own back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    open fun finishActivity() {
        finish()
    }

    /**
     * @param v the onClick view
     */
    override fun onClick(v: View?) {}

    override fun onLeftClick(v: View) {
        finishActivity()
    }

    override fun onRightClick(v: View) {}
}
