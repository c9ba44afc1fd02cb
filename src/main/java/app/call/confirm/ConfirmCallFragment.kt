/*
 * Shows a bottom-sheet dialog that confirms an outgoing call and, once confirmed, checks
 * microphone permission, call readiness and the credit balance before opening the call screen.
 * initView copies the number, area code, area name and image from the arguments into the view
 * model. It also works out how many minutes the current credits cover at the destination's
 * per-minute rate. A confirm click goes through the RECORD_AUDIO check into tryStartCall, which
 * deducts one rate unit from AppSettings.adCredits when it opens a call; cancel only dismisses.
 */
package app.call.confirm

import android.Manifest
import android.view.Gravity
import android.view.View
import app.ads.formatDateWithWeekday
import app.ads.getRatePerMinute
import app.ads.openFairyTale
import app.ads.showAlert
import app.viewmodel.UserInfoViewModel
import app.common.ActivityMgr
import app.common.ScreenHelper
import app.common.ToastHelper
import app.common.UiUtils
import app.common.formatDate
import app.common.isNotNullText
import app.common.valueOrDefault
import app.settings.AppSettings
import app.ui.base.BaseWindowDialog
import app.ui.binding.DetailBinding
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.obtevan.ultracall.R
import com.obtevan.ultracall.conversation.CallUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConfirmCallFragment : BaseWindowDialog<DetailBinding>() {
    private val viewModel: UserInfoViewModel by viewModel()
    /**
     * Set by the host through setConfirmListener; tryStartCall only ever invokes it with true,
     * just before the call screen may open.
     */
    private var confirmListener: ((enter: Boolean) -> Unit)? = null
    private val areaCode by lazy {
        arguments?.getString("areaCode")
    }
    private val phoneNumber by lazy {
        arguments?.getString("phoneNumber")
    }

    /**
     * Area name and image fall back to the same "CHINA" text when the argument is missing; the
     * name is also the key for the rate lookup in initView.
     */
    private val areaName by lazy {
        arguments?.getString("areaName") ?: "CHINA"
    }
    private val areaImage by lazy {
        arguments?.getString("areaImage") ?: "CHINA"
    }
    /**
     * Defaults to true when the argument is absent, so DialListFragment passes false explicitly
     * for records taken from its list.
     */
    private val isSaveDb by lazy {
        arguments?.getBoolean("isSaveDb") ?: true
    }
    /**
     * Evaluated when the fragment object is constructed, possibly before it is attached, so it
     * uses the current activity when the fragment has no context yet.
     */
    private val dialogHeight = UiUtils.instance.screenWidth -
            ScreenHelper.instance.measureStatusBarHeight(context ?: ActivityMgr.currentActivity()!!)
    override fun getHeight() = dialogHeight
    override fun getGravity() = Gravity.BOTTOM

    override fun getLayoutId(): Int = R.layout.item_detail_field

    override fun getAnimStyle() = R.style.AnimBottom

    override fun initView() {
        binding.stateModel = viewModel
        binding.lifecycleOwner = this
        val settings = AppSettings.instance
        binding.dataModel = settings
        binding.clickHandler = this
        viewModel.name.value = areaCode
        viewModel.phone.value = phoneNumber
        viewModel.email.value = areaName
        viewModel.address.value = areaImage
        // The rate comes back as text; when it is absent, the else branch divides by the
        // singleConsumption stored by an earlier lookup instead.
        val spendCredits = getRatePerMinute(areaName.trim())
        if (spendCredits.isNotNullText()) {
            //当前额度不足
            if (settings.adCredits < spendCredits.toInt()) {
                viewModel.nickname.value = "0"
            } else {
                // Minutes left is the integer quotient of credits by rate, e.g. 100 credits at a
                // rate of 7 give "14"; a balance below the rate is shown as "0".
                viewModel.nickname.value = (settings.adCredits / spendCredits.toInt()).toString()
            }
            // Storing the rate in settings keeps it for the fallback branch on later opens, and
            // credits holds the amount tryStartCall checks and deducts.
            settings.singleConsumption = spendCredits.toInt()
            viewModel.credits.value = spendCredits.toInt()
        } else {
            // credits is not set in this branch, so tryStartCall reads it through valueOrDefault
            // with 0 as the fallback.
            viewModel.nickname.value =
                (settings.adCredits / settings.singleConsumption).toString()
        }

        // The two fields receive the current time as HH:mm and the date with weekday for display.
        viewModel.avatarUrl.value = System.currentTimeMillis().formatDate("HH:mm")
        viewModel.remark.value = System.currentTimeMillis().formatDateWithWeekday()

    }

    /**
     * Checks run in order: call client ready, a positive balance, then the per-call rate not
     * exceeding the balance; each failure shows an alert instead of calling.
     */
    private fun tryStartCall() {
        if (CallUtils.instance.isReady()) {
            val settings = AppSettings.instance
            if (settings.adCredits > 0) {
                if (viewModel.credits.valueOrDefault(0) <= settings.adCredits) {
                    confirmListener?.invoke(true)
                    // The listener has already fired, but the call screen opens and credits are
                    // deducted only when both number and area code are present; the dialog closes
                    // either way.
                    if (phoneNumber.isNotNullText() && areaCode.isNotNullText()) {
                        requireContext().openFairyTale(
                            phoneNumber ?: "",
                            areaCode ?: "",
                            areaName,
                            areaImage,
                            isSaveDb = isSaveDb
                        )
                        // Deducts one minute's rate up front, e.g. 100 credits at rate 7 leave 93.
                        settings.adCredits -= viewModel.credits.valueOrDefault(0)
                    }
                    dismissDialog()
                } else {
                    // Besides the alert, this branch also finishes the call activity, unlike the
                    // zero-balance branch below.
                    requireContext().showAlert(resources.getString(R.string.time_is_not_enough))
                    ActivityMgr.finishFairyTaleActivity()
                }
            } else {
                requireContext().showAlert(resources.getString(R.string.time_is_not_enough))
            }

        } else {
            requireContext().showAlert("twilio init error,Please restart the app.")
        }

    }

    fun setConfirmListener(listener: (Boolean) -> Unit) {
        confirmListener = listener
    }

    /**
     * Every click runs through clickEffect; confirm needs RECORD_AUDIO, checked first so an
     * already granted permission starts the call without a request.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view != null) {
            UiUtils.instance.clickEffect(view) {
                when (view.id) {
                    R.id.id_detail_confirm -> {
                        if (XXPermissions.isGranted(requireContext(), Manifest.permission.RECORD_AUDIO)) {
                            tryStartCall()
                        } else {
                            XXPermissions.with(requireContext()).permission(Manifest.permission.RECORD_AUDIO)
                                .request(object : OnPermissionCallback {
                                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                        // When the denial is permanent, the permission settings
                                        // page is opened so the user can grant it there; otherwise
                                        // only the toast is shown.
                                        if (never) {
                                            ToastHelper.show("Microphone permissions needed. Please allow in your application settings.")
                                            XXPermissions.startPermissionActivity(requireContext(), permissions)
                                        } else {
                                            ToastHelper.show("Microphone permissions needed. Please allow in your application settings.")
                                        }
                                    }

                                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                        // Starts the call only when every requested permission,
                                        // here just RECORD_AUDIO, was granted.
                                        if (all) {
                                            tryStartCall()
                                        }
                                    }
                                })
                        }
                    }
                    R.id.id_detail_cancel -> {
                        dismissDialog()
                    }
                    else -> {}
                }
            }
        }
    }
}
