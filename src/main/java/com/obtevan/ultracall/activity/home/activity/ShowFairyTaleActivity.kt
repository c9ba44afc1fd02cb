/*
 * Drives an outgoing call screen: initViews connects the call through CallUtils to areaCode plus
 * phoneNumber, optionally saves a dial record, starts the on-screen chronometer and posts
 * CreditTimer on the handler. CreditTimer runs once a second and keeps its count in thisSecond and
 * minuteFlag on the activity. Once per minute it deducts credit from AppSettings, and it publishes
 * minutes left through CallViewModel. Clicks pass through UiUtils.throttleClick into ClickHandler
 * for hang-up, mute and speaker, which share hungUp and the view model with the activity.
 * onDestroy ends the call unless hang-up already succeeded, cancels the timer and posts an event
 * on up_date_list.
 */
package com.obtevan.ultracall.activity.home.activity

import android.os.Handler
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import app.common.ActivityStack
import app.common.UiUtils
import app.common.isNotNullText
import app.common.log
import app.common.logInfo
import app.ads.getRatePerMinute
import app.ui.binding.AbstractCallSummaryBinding
import app.settings.AppSettings
import app.storage.RecordRepository
import ui.viewmodel.CallViewModel
import app.call.SpeakerController
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obtevan.base_lib.activity.BaseActivity
import com.obtevan.ultracall.R
import com.obtevan.ultracall.activity.bean.DialListBean
import com.obtevan.ultracall.conversation.CallUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShowFairyTaleActivity : BaseActivity<AbstractCallSummaryBinding>() {
    private val areaCode by lazy { intent.getStringExtra("areaCode") }
    private val phoneNumber by lazy { intent.getStringExtra("phoneNumber") }
    /**
     * A missing area name or image falls back to "CHINA"; areaName, trimmed, is also the key for
     * the per-minute rate.
     */
    private val areaName by lazy { intent?.getStringExtra("areaName") ?: "CHINA" }
    private val areaImage by lazy { intent?.getStringExtra("areaImage") ?: "CHINA" }
    private val isSaveDb by lazy { intent?.getBooleanExtra("isSaveDb", false) ?: false }

    private val viewModel: CallViewModel by viewModel()
    /**
     * Created without a looper, so it posts to the looper of the thread building the activity,
     * where CreditTimer reschedules itself.
     */
    private val handler = Handler()
    /**
     * Lazy so that one Runnable instance is both posted and later removed in onDestroy, since
     * removeCallbacks matches by instance.
     */
    private val creditTimer by lazy { CreditTimer(this) }
    /**
     * Counts seconds since the last minute mark; minuteFlag turns true after the first 60 ticks,
     * and only then do minute marks charge credit.
     */
    private var thisSecond = 0
    private var minuteFlag = false
    private var hungUp = false

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            UiUtils.throttleClick(v) { ClickHandler(v, this@ShowFairyTaleActivity).invoke() }
        }
    }
    /**
     * Implements Function0<Unit> so it can be handed over as the throttled action; as a nested
     * class it reads and writes the activity's private fields directly.
     */
    private class ClickHandler(
        private val view: View,
        private val activity: ShowFairyTaleActivity
    ) : Function0<Unit> {
        override fun invoke() {
            when (view.id) {
                R.id.buttonHungUp -> {
                    // Set when disconnectCall reports success, so onDestroy does not disconnect a
                    // second time; the screen closes only then.
                    activity.hungUp = CallUtils.instance.disconnectCall()
                    if (activity.hungUp) activity.finish()
                }
                R.id.modeButton -> {
                    // toggleMute's result is written back so the bound layout shows the new mute
                    // state.
                    val muted = CallUtils.instance.toggleMute()
                    activity.viewModel.muted.value=muted
                }
                R.id.callButton -> {
                    // Speaker clicks are ignored until the call is connected.
                    if (!CallUtils.instance.isConnected()) return
                    // Asks for the opposite of the shown state, defaulting to off, and stores
                    // whether the speaker is now on (setSpeaker reports true when it switched off).
                    val speakerOn = !CallUtils.instance.setCallOption(!(activity.viewModel.speakerOn.value?:false))
                    activity.viewModel.speakerOn.value = speakerOn
                }
            }
        }

    }
    /**
     * Trace: run k starts with thisSecond = k-1, so run 61 sees 60 while minuteFlag is false and
     * only sets the flag and resets. Run 121 then sees 60 again (60 / 60 == 1) and charges, so the
     * first charge comes about two minutes in and then every 60 seconds.
     */
    private class CreditTimer(private val activity: ShowFairyTaleActivity) : Runnable {
        override fun run() {
            // Rate text is looked up afresh each tick, so both the charge and the minutes-left
            // figure follow the trimmed areaName.
            val rate = getRatePerMinute(activity.areaName.trim())
            if (activity.minuteFlag && (activity.thisSecond / 60) == 1) {
                activity.thisSecond = 0
                val myAccount = AppSettings.instance
                // When the balance falls below singleConsumption the call screen is closed through
                // ActivityStack instead of charging. An area with no rate is charged
                // singleConsumption, the divisor refreshCredits uses for it.
                if (myAccount.singleConsumption <= myAccount.adCredits) {
                    myAccount.adCredits = myAccount.adCredits - (rate.toIntOrNull() ?: myAccount.singleConsumption)
                    refreshCredits(rate, activity)
                } else ActivityStack.instance.finishFairyTaleActivity()
            } else if (activity.thisSecond == 60) {
                activity.minuteFlag = true
                activity.thisSecond = 0
            }
            refreshCredits(rate, activity)
            "AccountBean.adCredits=${AppSettings.instance.adCredits}\nthisSecond=${activity.thisSecond}".log()
            // Reposts itself every 1000 ms unconditionally; the loop ends only when onDestroy
            // removes creditTimer from the handler.
            activity.thisSecond++
            activity.handler.postDelayed(activity.creditTimer, 1000)
        }

        /**
         * Minutes left is integer division of the balance: with rate "5" and 23 credits it is 23 /
         * 5 = 4, and a balance below the rate shows "0". Without rate text it divides by
         * singleConsumption, as initViews does.
         */
        private fun refreshCredits(rate: String, activity: ShowFairyTaleActivity) {
            if (rate.isNotNullText()) {
                val myAccount = AppSettings.instance
                if (myAccount.adCredits < rate.toInt()) activity.viewModel.minutesLeft.value = "0"
                else activity.viewModel.minutesLeft.value = (myAccount.adCredits / rate.toInt()).toString()
            } else {
                val myAccount = AppSettings.instance
                activity.viewModel.minutesLeft.value = (myAccount.adCredits / myAccount.singleConsumption).toString()

            }
        }

    }

    override fun setLoading(isRefresh: Boolean) = Unit

    override fun getLayoutId(): Int = R.layout.ultra_fairy
    override fun isToolbarLayoutEnabled(): Boolean = false

    override fun initViews() {
        // Hides the status and navigation bars for a full-screen call view.
        ImmersionBar.with(this).hideBar((BarHide.FLAG_HIDE_BAR)).fullScreen(true).init()
        binding.callViewModel = viewModel
        binding.lifecycleOwner = this
        // The layout routes clicks to onClick, which hands them to ClickHandler.
        binding.clickHandler = this
        val myAccount = AppSettings.instance
        binding.account = myAccount
        viewModel.areaCode.value = areaCode
        viewModel.phoneNumber.value = phoneNumber
        "当前通过对方是=$areaCode$phoneNumber".log()
        // The dial target is the two extras joined into one string under the "to" key.
        CallUtils.instance.connectCall(hashMapOf("to" to areaCode + phoneNumber))
        // Initial estimate from singleConsumption; the first tick a second later replaces it
        // through refreshCredits, using the area rate when there is one.
        viewModel.minutesLeft.value = (myAccount.adCredits / myAccount.singleConsumption).toString()
        if (isSaveDb) {
            // Saved one second after start on the main dispatcher; a missing areaCode is stored as
            // 0, and dialNowTime is wall-clock milliseconds.
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                val dialListBean = DialListBean()
                dialListBean.areaCode = areaCode?.toInt() ?: 0
                dialListBean.phoneNumber = phoneNumber
                dialListBean.areaImage = areaImage
                dialListBean.areaName = areaName.trim()
                dialListBean.dialNowTime = System.currentTimeMillis()
                RecordRepository.instance.saveRecord(dialListBean)
            }
        }
        startTimer()
        // The first credit tick comes one second after the chronometer starts.
        handler.postDelayed(creditTimer, 1000)
    }

    private fun stopTimer() {
        binding.callChronometer.stop()
        ("当前time=" + binding.callChronometer.text).logInfo()
    }

    private fun startTimer() {
        binding.callChronometer.base = SystemClock.elapsedRealtime()
        // The base was just set to now, so time is 0 and the format becomes "00:%s"; after 65
        // seconds the chronometer's MM:SS text shows as "00:01:05".
        val time = (SystemClock.elapsedRealtime() - binding.callChronometer.base) / 1000 / 60
        binding.callChronometer.format = "0$time:%s"
        binding.callChronometer.start()
    }

    override fun onDestroy() {
        if (!hungUp) CallUtils.instance.disconnectCall()
        // Removing the callback stops CreditTimer from charging after the screen is gone.
        handler.removeCallbacks(creditTimer)
        // Tells up_date_list subscribers to refresh, whether or not a record was saved.
        LiveEventBus.get<Boolean>("up_date_list").post(true)
        super.onDestroy()
    }

    /**
     * Volume keys are consumed and sent to SpeakerController (true raises, false lowers);
     * returning true keeps the default volume handling from also running, even when no controller
     * is returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                "onKeyDown->KEYCODE_VOLUME_UP".log()
                SpeakerController.getSpeakerController(ActivityStack.instance.context)?.adjustVolume(true)
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                "onKeyDown->KEYCODE_VOLUME_DOWN".log()
                SpeakerController.getSpeakerController(ActivityStack.instance.context)?.adjustVolume(false)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Key-up for the volume keys is consumed too, matching onKeyDown.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                "onKeyUp->KEYCODE_VOLUME_UP".log()
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                "onKeyUp->KEYCODE_VOLUME_DOWN".log()
                true
            }
            else -> super.onKeyUp(keyCode, event)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the on-screen chronometer stops; CreditTimer keeps running and charging while the
        // screen is not visible.
        stopTimer()
    }

    override fun onRestart() {
        super.onRestart()
        // The base is kept, so the chronometer shows the whole call time again.
        binding.callChronometer.start()
    }

}
