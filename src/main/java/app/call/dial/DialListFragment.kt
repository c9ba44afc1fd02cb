/*
 * Lists past call records with a loading indicator and lets the user redial one through the
 * confirmation dialog. initView binds the RecyclerView to a two-type adapter over the view model's
 * items and registers call-client callbacks that close the call activity on errors. It also
 * listens on the "up_date_list" event bus channel to reload records. Loading is started by
 * setLoading and ended by observing viewModel.loading, which hides the indicator after a short
 * delay. Tapping a record opens ConfirmCallFragment with the record's details, and the add button
 * opens FairyTalePageActivity.
 */
package app.call.dial

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.CountryClickListener
import app.adapter.MultiTypeAdapter
import app.call.confirm.ConfirmCallFragment
import app.viewmodel.CallRecordsViewModel
import app.common.ActivityMgr
import app.common.ScreenHelper
import app.common.ToastHelper
import app.common.UiUtils
import app.common.dpToPx
import app.common.logMessage
import app.ui.base.BaseBindingFragment
import app.ui.binding.LoadingBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obtevan.ultracall.R
import com.obtevan.ultracall.activity.bean.DialListBean
import com.obtevan.ultracall.activity.bean.EmptyItemBean
import com.obtevan.ultracall.activity.home.activity.FairyTalePageActivity
import com.obtevan.ultracall.conversation.CallUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DialListFragment : BaseBindingFragment<LoadingBinding>(), CountryClickListener<Any> {
    override fun getLayoutId(): Int {
        return R.layout.item_loadingview
    }

    private val viewModel: CallRecordsViewModel by viewModel()
    /**
     * Built lazily on first access in initView; the view types 3 and 1 returned by the selector
     * must match the addItemType registrations below, or rows get no layout.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            hostContext,
            viewModel.getItems(),
            object : MultiTypeAdapter.ItemTypeSelector {
                override fun getItemViewType(item: Any): Int {
                    return when (item) {
                        is EmptyItemBean -> 3
                        else -> 1
                    }
                }
            }).apply {
            addItemType(3, R.layout.item_empty_history)
            addItemType(1, R.layout.item_records)
            setItemClickListener(this@DialListFragment)
        }
    }

    override fun initView() {
        binding.loadingViewModel = viewModel
        binding.lifecycleOwner = this
        binding.clickHandler = this
        // Height for the empty-history placeholder: screen width less the navigation bar height
        // and 44dp plus 50dp, all converted to pixels.
        viewModel.emptyItemHeight = UiUtils.instance.screenWidth - ScreenHelper.instance.measureNavBarHeight() -
                44f.dpToPx() - 50f.dpToPx()
        binding.recyclerView.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // Registered on CallUtils.instance: a state-change error or an error finishes the call
        // activity, while failures are ignored.
        CallUtils.instance.setCallBacks(callbacks = {
            setOnStateChange { error ->
                //呼叫出错后结束
                ActivityMgr.finishFairyTaleActivity()
                error.toStringMessage().logMessage()
                // Only this error code gets a user-facing toast; every state-change error is
                // logged first.
                if (error.errorCode == 31005) {
                    ToastHelper.show(resources.getString(R.string.call_connection))
                }
            }
            setOnFailure { }
            setOnError {
                //呼叫出错后结束
                ActivityMgr.finishFairyTaleActivity()
            }
        })

        // Another screen can post true on this channel to force a reload; false is ignored by
        // onUpdateListChanged.
        LiveEventBus.get("up_date_list", Boolean::class.java)
            .observe(this) {
                onUpdateListChanged(it)
            }
        viewModel.loading.observe(this) { finishLoadingDelayed(it) }

    }

    private fun onUpdateListChanged(it: Boolean) {
        if (it) {
            viewModel.loadRecords(true)
        }
    }

    /**
     * Waits 500 ms after loading ends before clearing refreshing and hiding the indicator; a true
     * value does nothing here.
     */
    private fun finishLoadingDelayed(loading: Boolean) {
        if (!loading) {
            CoroutineScope(Dispatchers.Main).launch {
                delay(500L)
                viewModel.refreshing.value = false
                binding.loadingView.hideLoading()
            }
        }
    }

    /**
     * The argument is ignored: any call starts a load, shows the indicator and marks refreshing.
     */
    override fun setLoading(value: Boolean) {
        viewModel.loadRecords()
        binding.loadingView.showLoading()
        viewModel.refreshing.value = true
    }

    /**
     * Only taps on the llItemCdr view of a DialListBean react; other views and item types do
     * nothing.
     */
    override fun onItemClick(view: View?, item: Any) {

        when (view?.id) {
            R.id.llItemCdr -> {
                if (item is DialListBean) {
                    val fragment = ConfirmCallFragment()
                    val bundle = Bundle()
                    // areaCode is converted with toString because the dialog reads every argument
                    // except isSaveDb as a string.
                    bundle.putString("areaCode", item.areaCode.toString())
                    // false overrides the dialog's default of true, and the dialog hands this
                    // value to openFairyTale as isSaveDb.
                    bundle.putBoolean("isSaveDb", false)
                    bundle.putString("phoneNumber", item.phoneNumber)
                    bundle.putString("areaName", item.areaName)
                    bundle.putString("areaImage", item.areaImage)
                    fragment.arguments = bundle
                    fragment.show(
                        parentFragmentManager,
                        "ConfirmCallInfo"
                    )
                }
            }
        }
    }

    /**
     * Only imgAdd is handled; the tap opens FairyTalePageActivity once clickEffect runs its block.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view != null) {
            UiUtils.instance.clickEffect(view) {
                when (view.id) {
                    R.id.imgAdd -> {
                        startActivity(
                            Intent(requireContext(), FairyTalePageActivity::class.java)
                        )
                    }
                }
            }
        }
    }


}
