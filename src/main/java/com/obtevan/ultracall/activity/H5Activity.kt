/*
 * Shows a web page in a WebView below a status-bar spacer, reached through the route
 * /home/h5Activity with the URL and title as extras. initViews configures the spacer and the
 * WebView, setLoading then loads h5Url, and the back icon closes the screen.
 */
package com.obtevan.ultracall.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.statusbar.StatusBarUtils as StatusBarHelper
import app.common.UiUtils
import com.app.main.databinding.H5Binding
import com.gyf.immersionbar.ImmersionBar
import com.obtevan.base_lib.activity.BaseActivity
import com.obtevan.ultracall.R
import kotlin.jvm.JvmField

@Route(path = "/home/h5Activity")
class H5Activity : BaseActivity<H5Binding>() {


  /**
   * Filled by the ARouter injector from the h5url extra; it stays empty when no extra supplies it.
   */
  @Autowired(name = "h5url")
  @JvmField
  var h5Url: String = ""

  @Autowired(name = "h5title")
  @JvmField
  var h5Title: String = ""

  override fun isToolbarLayoutEnabled()=false
  override fun getLayoutId(): Int = R.layout.activity_h5
  override fun initViews() {
    // The spacer takes the status bar's height so the content starts below it, and ImmersionBar
    // then uses it as the status bar view.
    binding.statusBar.layoutParams.height =
      StatusBarHelper.getStatusBarHeight(binding.statusBar.context)
    ImmersionBar.with(this).statusBarView(binding.statusBar).init()
    binding.lifecycleOwner = this
    binding.activity = this
    binding.webView.settings.let {
      it.javaScriptEnabled = true
      it.javaScriptCanOpenWindowsAutomatically = true
      it.setSupportZoom(true);
      it.displayZoomControls = false
      it.allowContentAccess = true
      it.domStorageEnabled = true
      it.mediaPlaybackRequiresUserGesture = true
      it.loadsImagesAutomatically = true
    }
  }

  override fun setLoading(pullToRefresh: Boolean) {
    if (h5Url.isEmpty()) {
      // Reads the extra directly when injection left the URL empty; an empty result is still
      // passed to loadUrl.
      h5Url = if (intent != null) intent.getStringExtra("h5url") ?: "" else ""
    }
    binding.webView.loadUrl(h5Url)
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    v?.let {
      UiUtils.throttleClick(it) {
        when (it.id) {
          R.id.iv_back -> {
            finish()
          }

        }

      }
    }
  }


}
