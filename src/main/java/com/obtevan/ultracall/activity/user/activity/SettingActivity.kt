/*
 * Shows a settings screen with no toolbar that displays the app name and version and links to a
 * web page. The text reaches the layout through VersionViewModel. setLoading writes it into the
 * version LiveData, and the binding renders it once initViews has set the view model and lifecycle
 * owner. Clicks pass through UiUtils.throttleClick and are handled by view id: the back icon
 * closes the screen, and the policy text opens H5Activity with a page address.
 */
package com.obtevan.ultracall.activity.user.activity

import android.content.Intent
import android.view.View

import app.ads.getAppVersion
import app.statusbar.StatusBarUtils as StatusBarHelper
import app.common.UiUtils
import app.ui.binding.ItemBinding
import ui.viewmodel.VersionViewModel

import com.gyf.immersionbar.ImmersionBar
import com.obtevan.base_lib.activity.BaseActivity
import com.obtevan.ultracall.R
import com.obtevan.ultracall.activity.H5Activity

import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingActivity : BaseActivity<ItemBinding>() {

    val viewModel: VersionViewModel by viewModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun isToolbarLayoutEnabled(): Boolean {
        return false
    }

    override fun setLoading(isRefresh: Boolean) {
        // The label is the app_name string resource and getAppVersion() joined by one space.
        viewModel.version.value = "${
            resources.getString(
                com.jeremyliao.liveeventbus.R.string.app_name
            )
        } ${getAppVersion()}"
    }

    override fun initViews() {
        bindingView.statusBar.layoutParams.height =
            StatusBarHelper.getStatusBarHeight(bindingView.statusBar.context)
        //沉浸状态栏
        ImmersionBar.with(this).statusBarView(bindingView.statusBar).init()
        bindingView.textViewModel = viewModel
        // Setting the lifecycle owner lets the bound text follow later changes to
        // viewModel.version.
        bindingView.lifecycleOwner = this
        bindingView.clickHandler = this
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let { view ->
            UiUtils.throttleClick(view) {
                when (view.id) {
                    R.id.leftImg -> {
                        finish()
                    }
                    R.id.policyText -> {
                        val intent = Intent(this@SettingActivity, H5Activity::class.java)
                        // The address travels under the string key h5url, so the receiving screen
                        // must read the same key to find it.
                        intent.putExtra("h5url", "https://privacy.example/")
                        startActivity(intent)
                    }
                }
            }
        }
    }
}
