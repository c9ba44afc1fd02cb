/*
 * Checks ConfirmCallFragment as FairyTalePageActivity shows it through showConfirmCallInfo for
 * 5550100 with code 91. The tests cover the texts it shows, minutes as credits over the country's
 * rate, the RECORD_AUDIO request before the call screen starts, and the alerts when unregistered
 * or short of credits. confirm() builds a fresh keypad each time and returns the fragment found
 * under the "ConfirmCallInfo" tag. tap() clicks a view in its dialog and runs the looper.
 */
package com.obtevan.ultracall

import android.Manifest.permission.RECORD_AUDIO
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.View
import app.ads.getRatePerMinute
import app.call.confirm.ConfirmCallFragment
import app.settings.AppSettings
import com.obtevan.ultracall.activity.home.activity.FairyTalePageActivity
import com.obtevan.ultracall.activity.home.activity.ShowFairyTaleActivity
import com.obtevan.ultracall.conversation.CallUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The confirm dialog (ConfirmCallFragment), opened by the keypad for 5550100 in a country. */
class ConfirmCallTest : AppTest() {
    /**
     * Reassigned by every confirm(), so it always refers to the keypad of the latest dialog.
     */
    private lateinit var keypad: FairyTalePageActivity

    private fun confirm(name: String, credits: Int): ConfirmCallFragment {
        AppSettings.adCredits = credits
        keypad = Robolectric.buildActivity(FairyTalePageActivity::class.java).setup().get()
        keypad.showConfirmCallInfo("5550100", "91", name, "IN.png"); idle()
        return keypad.supportFragmentManager.findFragmentByTag("ConfirmCallInfo") as ConfirmCallFragment
    }

    private fun ConfirmCallFragment.tap(id: Int) = requireDialog().findViewById<View>(id)!!.performClick().also { idle() }

    /** Confirms and returns the message of the alert that this shows. */
    private fun ConfirmCallFragment.confirmAlert(): String {
        // The earlier alert is kept so that assertNotSame proves the confirm showed a new one.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        tap(R.id.id_detail_confirm)
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(before, alert)
        return shadowOf(alert).message.toString()
    }

    @Test
    fun showsTheRateMinutesLeftTimeAndWeekdayAndCancelCloses() {
        // India's rate is 998, so 2000 credits give 2 minutes (2000 / 998, rounded down).
        // avatarUrl holds an HH:mm time. Cancel removes the fragment and leaves the keypad open.
        val dialog = confirm("India", 2000)
        val shown = texts(dialog.requireDialog().window!!.decorView)
        assertTrue(shown.containsAll(listOf("+91 5550100", "Call (998 credits/min)", "Time remaining:2 min", "My credits:2000")))
        assertTrue(shown.any { it.matches(Regex("[A-Z][a-z]+day \\d{4}-\\d\\d-\\d\\d")) })
        assertTrue(dialog.binding.stateModel!!.avatarUrl.value!!.matches(Regex("\\d\\d:\\d\\d")))
        dialog.tap(R.id.id_detail_cancel)
        assertFalse(dialog.isAdded || keypad.isFinishing)
    }

    @Test
    fun confirmAsksForTheMicrophoneThenOpensTheCallScreenAndDeductsTheRate() {
        CallUtils.registered = true
        // 1000 - 998 leaves 2 credits. The call screen gets the number, code and name, with
        // isSaveDb true, and both the keypad and the dialog close.
        val dialog = confirm("India", 1000)
        dialog.tap(R.id.id_detail_confirm)
        val request = shadowOf(keypad).lastRequestedPermission
        assertEquals(listOf(RECORD_AUDIO), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO)
        // Robolectric only records the request, so the grant is fed to the keypad by hand.
        keypad.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED)); idle()
        val call = shadowOf(keypad).nextStartedActivity
        assertEquals(ShowFairyTaleActivity::class.java.name, call.component!!.className)
        assertEquals(listOf("5550100", "91", "India"), listOf("phoneNumber", "areaCode", "areaName").map { call.getStringExtra(it) })
        assertTrue(call.getBooleanExtra("isSaveDb", false))
        assertEquals(2, AppSettings.adCredits)
        assertTrue(keypad.isFinishing)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun withoutRegistrationOrWithTooFewCreditsAnAlertShowsAndNothingIsCalledOrDeducted() {
        // Unregistered, the alert carries the Twilio message. Registered, 500 and 0 credits are
        // both below 998 and get time_is_not_enough. Nothing starts, and credits stay at the last
        // value set, 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO)
        CallUtils.registered = false
        assertEquals("twilio init error,Please restart the app.", confirm("India", 1000).confirmAlert())
        CallUtils.registered = true
        val notEnough = RuntimeEnvironment.getApplication().getString(R.string.time_is_not_enough)
        assertEquals(notEnough, confirm("India", 500).confirmAlert())
        assertEquals(notEnough, confirm("India", 0).confirmAlert())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(0, AppSettings.adCredits)
    }

    @Test
    fun minutesAreCreditsOverTheRateZeroWhenFewerAndAnUnknownCountryUsesTheLastRate() {
        // 997 / 998 rounds down to 0 minutes, and the dialog stores India's 998 as
        // singleConsumption. Atlantis has no rate, so the last value, 300, is used: 1000 / 300
        // gives 3.
        assertEquals("0", confirm("India", 997).binding.stateModel!!.nickname.value)
        assertEquals(998, AppSettings.singleConsumption)
        AppSettings.singleConsumption = 300
        val unknown = confirm("Atlantis", 1000).binding.stateModel!!
        assertEquals("3", unknown.nickname.value)
        assertEquals(0, unknown.credits.value)
    }

    @Test
    fun getRatePerMinuteGivesTheRateOfTheExactNameElseEmpty() {
        // The name must match exactly, case included; "india" gets an empty string.
        assertEquals("998", getRatePerMinute("India"))
        assertEquals("", getRatePerMinute("india"))
    }
}
