/*
 * Builds a dialog window around a data-binding layout, sized from BaseBindingDialog's width and
 * the subclass's getHeight and getGravity. onCreateDialog applies the cancel flags, gravity and an
 * optional animation style. onCreateView sets a transparent background and system-bar options,
 * then inflates the layout. onActivityCreated either dismisses the dialog or runs initView, and
 * onStart sets the window size. A width or height of 0 counts as unusable and dismisses the dialog
 * before initView runs.
 */
package app.ui.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obtevan.base_lib.R

abstract class BaseWindowDialog<VB : ViewDataBinding> : BaseBindingDialog<VB>() {

    private val defaultAnimStyle: Int? = R.style.dialogNoAnim

    abstract fun getAnimStyle(): Int?

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
        val window = dialog.window
        val attributes = window?.attributes
        attributes?.gravity = getGravity()
        dialog.window?.attributes = attributes
        // getAnimStyle is read twice here; a null result leaves the window's own animation
        // untouched.
        if (getAnimStyle() != null) {
            dialog.window?.attributes?.windowAnimations = getAnimStyle()!!
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setLayout(width, getHeight())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // width is 0 when screen measurement threw, so width 0 with height WRAP_CONTENT (-2)
        // dismisses, while width 1080 with WRAP_CONTENT goes on to initView.
        if (width == 0 || getHeight() == 0) {
            dismissDialog()
        } else {
            dialog?.window!!.attributes.dimAmount = dimAmount
            initView()
            setLoading(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        bindingView = DataBindingUtil.inflate(activity!!.layoutInflater, getLayoutId(), null, false)
        // From Android 12L on, the decor is drawn edge to edge and both bars are shown through
        // inset controllers; older versions set systemUiVisibility flags instead, adding light-bar
        // flags from M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            dialog?.window!!.setDecorFitsSystemWindows(false)
            val controller = dialog?.window!!.decorView.windowInsetsController
            controller?.show(WindowInsets.Type.statusBars())
            dialog?.window!!.insetsController
                ?.show(WindowInsets.Type.navigationBars())
        } else {
            val options =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            dialog?.window!!.decorView.systemUiVisibility = options
        }
        return bindingView.root
    }
}
