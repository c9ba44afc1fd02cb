/*
 * Shows a login form screen with no toolbar, filling the area under the system status bar and
 * binding its layout to a shared HomeViewModel through data binding. initViews must run before any
 * clicks, because it assigns the view model, the lifecycle owner and this activity as the click
 * handler on the binding. onClick then routes clicks by view id through UiUtils.throttleClick. The
 * back icons close the screen, a tap on blank space hides the keyboard, and the two third-party
 * sign-in buttons only show a toast.
 */
package com.obtevan.ultracall.activity.user.activity

import android.graphics.Paint
import android.view.View

import app.statusbar.StatusBarUtils as StatusBarHelper
import app.common.UiUtils
import app.common.showToast
import app.ui.binding.BaseInputFormBinding
import ui.viewmodel.HomeViewModel

import com.gyf.immersionbar.ImmersionBar
import com.obtevan.base_lib.activity.BaseActivity
import com.obtevan.ultracall.R

import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity<BaseInputFormBinding>() {

    val viewModel: HomeViewModel by viewModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun isToolbarLayoutEnabled(): Boolean {
        return false
    }

    override fun setLoading(isRefresh: Boolean) {

    }

    override fun initViews() {
        // The spacer view gets the real status bar height first, so ImmersionBar can draw behind
        // it while the form starts below it.
        bindingView.statusBar.layoutParams.height =
            StatusBarHelper.getStatusBarHeight(bindingView.statusBar.context)
        //沉浸状态栏
        ImmersionBar.with(this).statusBarView(bindingView.statusBar).init()
        bindingView.formData = viewModel
        // Without a lifecycle owner, LiveData fields in the view model would not refresh the bound
        // views.
        bindingView.lifecycleOwner = this
        bindingView.clickHandler = this

        //underline
        bindingView.titleText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Assigning paint.flags above replaced every earlier flag, including anti-aliasing, so
        // that flag is set again here.
        bindingView.titleText.paint.isAntiAlias = true
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let { view ->
            UiUtils.throttleClick(view) {
                when (view.id) {
                    // Both icons close the screen, and ids not listed here fall through and do
                    // nothing.
                    R.id.titleImg, R.id.leftImg -> {
                        finish()
                    }
                    R.id.blankArea -> {
                        UiUtils.hideKeyboard(this)
                    }
                    R.id.fbBtn -> {
                        "Temporarily open".showToast()
                    }
                    R.id.appleBtn -> {
                        "Temporarily open".showToast()
                    }
                }
            }
        }
    }
}
