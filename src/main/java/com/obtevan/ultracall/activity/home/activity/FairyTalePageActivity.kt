/*
 * Drives a dial-pad screen: each key press in onClick appends a character to strBuild and rewrites
 * titleText from it, the delete key drops the last character, and a long press on backgroundView
 * empties it. The call button combines the labelText country code, the typed number and the stored
 * last selected country from AppSettings, then shows either an alert or ConfirmCallFragment
 * through showConfirmCallInfo. initViews binds the view model, presenter and this activity as
 * click listener, and makes a tap on headerLayout finish the screen.
 */
package com.obtevan.ultracall.activity.home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.statusbar.StatusBarUtils
import app.common.ToastUtils
import app.settings.AppSettings
import app.ui.binding.KeypadBinding
import app.ads.showAlert
import app.call.confirm.ConfirmCallFragment
import app.viewmodel.PlaceholderViewModel
import com.gyf.immersionbar.ImmersionBar
import com.obtevan.base_lib.activity.BaseActivity
import com.obtevan.ultracall.R
import com.obtevan.ultracall.activity.country.SelectCountryActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class FairyTalePageActivity : BaseActivity<KeypadBinding>() {

    override fun getLayoutId() = R.layout.fairy_page_activity
    override fun isToolbarLayoutEnabled() = false

    @Suppress("SpellCheckingInspection")
    val viewModel: PlaceholderViewModel by viewModel()
    /**
     * Holds the typed characters; every edit in this class changes the builder first and then
     * copies it into titleText, so the display follows the builder.
     */
    val strBuild by lazy { StringBuilder() }

    override fun setLoading(isRefresh: Boolean) {}

    override fun initViews() {
        // Sizes the statusBar placeholder to the device's status bar height, so the immersive
        // layout does not slide under the system bar.
        bindingView.statusBar.layoutParams.height = StatusBarUtils.instance.getHeight(bindingView.statusBar.context)
        ImmersionBar.with(this).statusBarView(bindingView.statusBar).init()
        bindingView.viewModel = viewModel
        bindingView.lifecycleOwner = this
        bindingView.clickListener = this
        bindingView.presenter = AppSettings.instance
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        bindingView.headerLayout.apply {
            setOnClickListener { onCloseClick(it) }
        }
        bindingView.backgroundView.apply {
            setOnLongClickListener { onClearLongClick(it) }
        }
    }

    /**
     * Puts the number, area code, area name and image into the fragment arguments and shows it
     * under the tag ConfirmCallInfo. If the fragment reports true through its confirm listener,
     * this screen finishes; false leaves the typed number in place.
     */
    fun showConfirmCallInfo(phone: String, code: String, name: String, image: String) {
        val confirmCallFragment = ConfirmCallFragment()
        val bundle = Bundle()
        bundle.putString("areaCode", code)
        bundle.putString("phoneNumber", phone)
        bundle.putString("areaName", name)
        bundle.putString("areaImage", image)
        bundle.putBoolean("isSaveDb", true)
        confirmCallFragment.arguments = bundle

        confirmCallFragment.setConfirmListener {
            if (it) this.finish()
        }
        confirmCallFragment.show(this.supportFragmentManager, "ConfirmCallInfo")
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.num_00 -> {
                bindingView.titleText.text = strBuild.append("0").toString()
            }
            R.id.num_1 -> {
                bindingView.titleText.text = strBuild.append("1").toString()
            }
            R.id.num_2 -> {
                bindingView.titleText.text = strBuild.append("2").toString()
            }
            R.id.num_3 -> {
                bindingView.titleText.text = strBuild.append("3").toString()
            }
            R.id.num_4 -> {
                bindingView.titleText.text = strBuild.append("4").toString()
            }
            R.id.num_5 -> {
                bindingView.titleText.text = strBuild.append("5").toString()
            }
            R.id.num_6 -> {
                bindingView.titleText.text = strBuild.append("6").toString()
            }
            R.id.num_7 -> {
                bindingView.titleText.text = strBuild.append("7").toString()
            }
            R.id.num_8 -> {
                bindingView.titleText.text = strBuild.append("8").toString()
            }
            R.id.num_9 -> {
                bindingView.titleText.text = strBuild.append("9").toString()
            }
            R.id.num_star -> {
                bindingView.titleText.text = strBuild.append("*").toString()
            }
            R.id.num_well -> {
                bindingView.titleText.text = strBuild.append("#").toString()
            }
            R.id.select_country -> {
                startActivity(Intent(this, SelectCountryActivity::class.java))
            }
            R.id.call_number_btn -> {
                val countryCode = bindingView.labelText.text.toString()
                val phoneNumber = bindingView.titleText.text.toString()
                // The stored last selected country is read as a comma-separated string, with field
                // 0 as the image and field 1 as the name: "img,Name" gives image "img" and name
                // "Name". An empty stored value leaves both empty.
                val countryImg =
                    if (AppSettings.instance.getLastSelectedCountry().isNotEmpty()) AppSettings.instance.getLastSelectedCountry()
                        .split(",")[0]
                    else ""

                val name =
                    if (AppSettings.instance.getLastSelectedCountry().isNotEmpty()) AppSettings.instance.getLastSelectedCountry()
                        .split(",")[1]
                    else ""

                // All three values must be non-empty, or the too-short toast appears even when
                // only the country name is missing. The first character of countryCode is dropped,
                // so a label of "+44" yields the code "44".
                if (countryCode.isNotEmpty() && name.isNotEmpty() && phoneNumber.isNotEmpty()) {
                    val code = countryCode.substring(1)
                    // Code 86 shows the not_open alert, and this branch never opens the confirm
                    // dialog.
                    if (code == "86") {
                        // 中国限制
                        val str = resources.getString(R.string.not_open)
                        showAlert(this, str)
                    } else {
                        showConfirmCallInfo(phoneNumber, code, name, countryImg)
                    }
                } else {
                    ToastUtils.showToast("Number is too short")
                }
            }
            R.id.delete_image -> {
                // The empty check keeps deleteCharAt from being called with index -1 when nothing
                // has been typed.
                if (strBuild.isNotEmpty()) {
                    bindingView.titleText.text = strBuild.deleteCharAt(strBuild.length - 1)
                }
            }
        }
    }

    /**
     * Clears the builder and the display in one step; returning true consumes the long press, so
     * no ordinary click follows it.
     */
    private fun onClearLongClick(v: View): Boolean {
        bindingView.titleText.text = strBuild.delete(0, strBuild.length)
        return true
    }
}
