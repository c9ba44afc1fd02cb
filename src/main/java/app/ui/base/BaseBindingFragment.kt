/*
 * Inflates a data-binding layout for a fragment and turns pause, resume and hide events into one
 * visibility callback. onCreateView inflates bindingView from getLayoutId. onActivityCreated then
 * stores the activity as mContext and calls initView and setLoading(true), so subclasses can use
 * binding and hostContext from initView on. onPause, onResume and onHiddenChanged all pass through
 * updateVisible. They share lastClickTime for a 300 ms gate and use clickThrottle to silence pause
 * and resume while the fragment is hidden.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.ui.viewmodel.ItemClickListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseBindingFragment<VB : ViewDataBinding> : Fragment(), ItemClickListener {
    protected var hasShown = false

    private var visible = false

    private var refreshJob: Job? = null

    var needsRefresh = true

    private var lastClickTime = 0L

    var clickThrottle = true
    private val CLICK_INTERVAL = 300L

    lateinit var mContext: Context

    lateinit var bindingView: VB

    val binding: VB get() = bindingView

    val hostContext: Context get() = mContext

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun onVisibilityChanged(isVisible: Boolean) {
    }

    abstract override fun setLoading(isLoading: Boolean)

    override fun onPause() {
        super.onPause()
        // onPause, onResume and onHiddenChanged share lastClickTime, so a call within 300 ms of the
        // last accepted change is dropped. For example, an onResume 200 ms after onHiddenChanged
        // does nothing.
        if (clickThrottle) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > CLICK_INTERVAL) {
                lastClickTime = currentTime
                updateVisible(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (clickThrottle) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > CLICK_INTERVAL) {
                lastClickTime = currentTime
                updateVisible(true)
            }
        }
    }

    /**
     * Fires onVisibilityChanged on each real change, and again for a repeated value while
     * needsRefresh is true; hasShown becomes true the first time the fragment is shown and is not
     * reset here.
     */
    fun updateVisible(newVisible: Boolean) {
        if (visible != newVisible) {
            visible = newVisible
            onVisibilityChanged(newVisible)
            if (newVisible) {
                hasShown = true
            }
        } else if (needsRefresh) {
            onVisibilityChanged(newVisible)
        }
        // Cancelling the previous job means only the latest call's timer sets needsRefresh;
        // GlobalScope ties that timer to no lifecycle, so it can run after the fragment is gone.
        refreshJob?.cancel()
        // Re-enable repeated visibility callbacks after a short delay
        refreshJob =
            GlobalScope.launch {
                delay(100L)
                needsRefresh = true
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activity!! throws if the fragment is detached, and reading the lateinit hostContext
        // before this assignment also throws.
        mContext = activity!!
        setUserVisibleHint(true)
        initView()
        setLoading(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates with no parent, so the container plays no part in the root's layout params;
        // bindingView must exist before onActivityCreated calls initView.
        bindingView =
            DataBindingUtil.inflate(
                activity!!.layoutInflater,
                getLayoutId(),
                null,
                false,
            )
        return bindingView.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val shouldBeVisible = !isHidden
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTime
            // While hidden, clickThrottle is false, so onPause and onResume stop changing visibility
            // until onHiddenChanged shows the fragment again.
            clickThrottle = shouldBeVisible
            updateVisible(shouldBeVisible)
        }
    }

    override fun onClick(view: View?) {
    }
}
