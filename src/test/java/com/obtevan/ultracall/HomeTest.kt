/*
 * Covers HomeActivity. The tests check tab switching between DialListFragment and HomeActivity2,
 * the settings drawer, back twice to exit, and token refresh on initState codes. They also check
 * the call records list, with its empty item, redial and reload. home() waits 600 ms after
 * building. Records are saved through RecordRepository before the list loads, or before
 * up_date_list asks it to reload.
 */
package com.obtevan.ultracall

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.call.confirm.ConfirmCallFragment
import app.call.dial.DialListFragment
import app.home.HomeActivity2
import app.settings.AppSettings
import app.storage.RecordRepository
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obtevan.ultracall.activity.bean.DialListBean
import com.obtevan.ultracall.activity.bean.EmptyItemBean
import com.obtevan.ultracall.activity.home.activity.FairyTalePageActivity
import com.obtevan.ultracall.activity.home.activity.HomeActivity
import com.obtevan.ultracall.activity.user.activity.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {
    @After
    fun close() = closeHomes()

    /**
     * Qualified with the package so that it calls the top-level home(), not this member, which
     * would recurse.
     */
    private fun home(): HomeActivity = com.obtevan.ultracall.home().also { idle(600) }

    private fun HomeActivity.tap(id: Int) = findViewById<View>(id)!!.performClick()

    private fun HomeActivity.records() = supportFragmentManager.fragments.filterIsInstance<DialListFragment>().single().binding

    /**
     * temporaryId carries the user id; the list shows only records whose id matches
     * AppSettings.userId.
     */
    private fun record(user: Long, phone: String) =
        DialListBean().apply { temporaryId = user; phoneNumber = phone; areaName = "India"; areaCode = 91; areaImage = "IN.png" }

    @Test
    fun tabsSwitchFragmentsHidingTheOldOne() {
        // Switching tabs keeps both fragments added and hides the one that was left.
        val home = home()
        val fragments = home.supportFragmentManager
        val list = fragments.fragments.filterIsInstance<DialListFragment>().single()
        home.tap(R.id.tab_right); idle()
        val card = fragments.fragments.filterIsInstance<HomeActivity2>().single()
        assertTrue(list.isAdded && list.isHidden && !card.isHidden)
        home.tap(R.id.tab_left); idle()
        assertTrue(card.isAdded && card.isHidden && !list.isHidden)
    }

    @Test
    fun settingsIconOpensTheDrawerAt70PercentWidthAndItsEntryOpensSettings() {
        val home = home()
        val drawer = home.findViewById<View>(R.id.navigation_view)!!
        home.tap(R.id.setting_icon)
        // The drawer slides in as the screen is drawn, frame by frame.
        val screen = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // 40 frames of 16 ms each, about 640 ms, are drawn into a 1x1 bitmap to drive the slide.
        repeat(40) { home.window.decorView.draw(screen); idle(16) }
        assertTrue((drawer.parent as DrawerLayout).isDrawerOpen(drawer))
        // The drawer width is 70% of the screen, truncated; a 320 px screen gives 224.
        assertEquals((home.resources.displayMetrics.widthPixels * 0.7).toInt(), drawer.layoutParams.width)
        home.tap(R.id.setting_user_layout)
        assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun backOnceToastsAndTwiceWithinTwoSecondsFinishesEveryActivity() {
        // The keypad is opened first so the test can see that the second back finishes it as well.
        val keypad = Robolectric.buildActivity(FairyTalePageActivity::class.java).setup().get()
        val home = home()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        home.dispatchKeyEvent(back)
        assertEquals("Press back again to exit UltraCall", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.dispatchKeyEvent(back)
        assertTrue(home.isFinishing && keypad.isFinishing)
    }

    @Test
    fun initStateCodes31400And20104RefreshTheTokenOtherStatesDoNot() {
        AppSettings.twilioToken = ""
        // The empty token is refused with 31400: the home screen fetches a new one and registers.
        registeredHome()
        val initState = LiveEventBus.get("initState", String::class.java)
        AppSettings.twilioToken = "stale"
        // "reg success" leaves the token alone, while "20104" replaces it. until() polls for the
        // change.
        initState.post("reg success"); idle(500)
        assertEquals("stale", AppSettings.twilioToken)
        initState.post("20104")
        assertTrue(until { AppSettings.twilioToken != "stale" })
    }

    @Test
    fun recordsShowThisUsersOnlyAndATapRedialsThroughTheConfirmDialogWithoutSaving() {
        // Only user 77's record is listed. Tapping it opens the confirm dialog with its number and
        // isSaveDb false, so a redial isn't saved again.
        AppSettings.userId = "77"
        RecordRepository.saveRecord(record(77, "5550001")); idle()
        RecordRepository.saveRecord(record(88, "5550002")); idle()
        val home = home()
        val list = home.records().recyclerView
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle()
        val confirm = home.supportFragmentManager.findFragmentByTag("ConfirmCallInfo") as ConfirmCallFragment
        assertEquals("5550001", confirm.requireArguments().getString("phoneNumber"))
        assertFalse(confirm.requireArguments().getBoolean("isSaveDb", true))
    }

    @Test
    fun noRecordsShowTheFullHeightEmptyItemUpDateListReloadsAndPlusOpensTheKeypad() {
        // With no records, the list holds one EmptyItemBean whose height, emptyItemHeight, is
        // applied to its row. After a save, posting up_date_list puts the record in place of the
        // empty item in the same list.
        AppSettings.userId = "78"
        val home = home()
        val binding = home.records()
        val items = binding.loadingViewModel!!.records
        assertEquals(binding.loadingViewModel!!.emptyItemHeight, (items.single() as EmptyItemBean).itemHeight)
        assertEquals(binding.loadingViewModel!!.emptyItemHeight, binding.recyclerView.getChildAt(0)!!.layoutParams.height)
        RecordRepository.saveRecord(record(78, "5550003")); idle()
        LiveEventBus.get("up_date_list", Boolean::class.java).post(true); idle()
        assertEquals("5550003", (items.single() as DialListBean).phoneNumber)
        home.tap(R.id.imgAdd)
        assertEquals(FairyTalePageActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
