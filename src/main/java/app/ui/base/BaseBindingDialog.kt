package app.ui.base

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.common.ActivityStack
import app.common.UiUtils
import app.ui.viewmodel.ItemClickListener
import androidx.fragment.app.DialogFragment

abstract class BaseBindingDialog<VB : ViewDataBinding> : DialogFragment(), ItemClickListener {
    lateinit var bindingView: VB

    val binding: VB get() = bindingView
    /**
     * Copied onto the window's dimAmount in BaseWindowDialog.onActivityCreated, so overrides should
     * stay within 0 to 1.
     */
    open val dimAmount = 0.7f
    // Screen width of the attached context, or of the top activity when not yet attached
    open val width: Int =
        try {
            UiUtils.measureScreenWidth(context ?: ActivityStack.getTopActivity()!!)
        } catch (e: Exception) {
            // Reached when measuring fails or there is no context or top activity (the !! throws);
            // BaseWindowDialog then dismisses instead of showing.
            0
        }
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT
    private val gravity = Gravity.CENTER
    // Falls back to another context's resources while the dialog is not attached
    private var resources: Resources =
        try {
            getResources()
        } catch (e: Exception) {
            (context ?: ActivityStack.getTopActivity() ?: ActivityStack.getContext()).resources
        }
    open val cancelable = true
    open val cancelOnTouchOutside = true

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun getHeight(): Int

    abstract fun getGravity(): Int

    override fun setLoading(loading: Boolean) {}

    open fun dismissDialog() {
        dismiss()
    }

    override fun onClick(view: View?) {}
}
