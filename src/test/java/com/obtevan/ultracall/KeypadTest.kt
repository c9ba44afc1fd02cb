/*
 * Tests the dialing keypad and the country picker under Robolectric. Each keypad test first saves
 * a country to AppSettings.lastSelectedCountry as a "flag,name,code" string, then builds the
 * activity. Keypad tests press views by id and read the dialed number back from title_text. Picker
 * tests drive the side bar, the list and the list's item decoration through
 * SelectCountryActivity's binding, and one of them shows that a tap in the picker updates a keypad
 * that is already running. The remaining tests call CountryViewModel, its name comparator and the
 * indexLetter extension directly.
 */
package com.obtevan.ultracall

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.call.confirm.ConfirmCallFragment
import app.common.indexLetter
import app.country.viewmodel.CountryViewModel
import app.settings.AppSettings
import com.obtevan.ultracall.activity.bean.CountryBean
import com.obtevan.ultracall.activity.country.SelectCountryActivity
import com.obtevan.ultracall.activity.home.activity.FairyTalePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The keypad (FairyTalePageActivity) and the country picker (SelectCountryActivity). */
class KeypadTest : AppTest() {
    /**
     * Saves the country before building the activity, so the new keypad starts with that country
     * already selected.
     */
    private fun keypad(country: String): FairyTalePageActivity {
        AppSettings.lastSelectedCountry = country
        return Robolectric.buildActivity(FairyTalePageActivity::class.java).setup().get()
    }

    /**
     * Clicks the ids in the order given; the !! makes a missing id fail the test at once.
     */
    private fun FairyTalePageActivity.press(vararg ids: Int) = ids.forEach { findViewById<View>(it)!!.performClick() }

    private val FairyTalePageActivity.number get() = findViewById<TextView>(R.id.title_text)!!.text.toString()

    @Test
    fun keysAppendDoubleZeroAppendsOneZeroDeleteRemovesTheLastAndLongPressClears() {
        val keypad = keypad("US.png,United States,1")
        // Traced: 1 and then 00 give "10", not "100"; then 9, star and hash give "109*#".
        keypad.press(R.id.num_1, R.id.num_00, R.id.num_9, R.id.num_star, R.id.num_well)
        assertEquals("109*#", keypad.number)
        keypad.press(R.id.delete_image)
        assertEquals("109*", keypad.number)
        keypad.findViewById<View>(R.id.delete_image)!!.performLongClick()
        // A delete on the number that the long press cleared must leave it empty rather than fail.
        keypad.press(R.id.delete_image)
        assertEquals("", keypad.number)
    }

    @Test
    fun callOpensTheConfirmDialogWithTheSelectedCountry() {
        // The name part keeps its leading space.
        val keypad = keypad("IN.png, India,91")
        keypad.press(R.id.num_5, R.id.call_number_btn); idle()
        val args = (keypad.supportFragmentManager.findFragmentByTag("ConfirmCallInfo") as ConfirmCallFragment).requireArguments()
        // The saved string "IN.png, India,91" is split into areaImage, areaName (still with its
        // space) and areaCode, and the dialed 5 becomes phoneNumber.
        assertEquals(listOf("5", "91", " India", "IN.png"), listOf("phoneNumber", "areaCode", "areaName", "areaImage").map { args.getString(it) })
        assertTrue(args.getBoolean("isSaveDb"))
    }

    @Test
    fun callRefusesAnEmptyNumberOrCountryAndCode86() {
        val china = keypad("CN.png,China,86")
        // The length check comes before the code check: with nothing dialed, China also gets the
        // too-short toast.
        china.press(R.id.call_number_btn)
        assertEquals("Number is too short", ShadowToast.getTextOfLatestToast())
        china.press(R.id.num_5, R.id.call_number_btn)
        // Once a number is dialed, code 86 is refused with an alert dialog showing not_open
        // instead of a toast.
        assertEquals(china.getString(R.string.not_open), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Clears the toasts, so the next assertion can only see a toast raised by the keypad with
        // no country.
        ShadowToast.reset()
        val none = keypad("")
        none.press(R.id.num_5, R.id.call_number_btn)
        assertEquals("Number is too short", ShadowToast.getTextOfLatestToast())
        // Neither refusal may open the confirm fragment.
        assertTrue(listOf(china, none).all { it.supportFragmentManager.findFragmentByTag("ConfirmCallInfo") == null })
    }

    @Test
    fun pickerJumpsByLetterShowsHeadersAndATapSavesTheCountryThatTheKeypadThenShows() {
        val keypad = keypad("US.png,United States,1")
        // The picker is built while the keypad is still alive, so the final assertion can check
        // that the keypad reacts to the new choice.
        val picker = Robolectric.buildActivity(SelectCountryActivity::class.java).setup().get(); idle()
        val view = picker.binding
        val countries = view.sideBarViewModel!!.countries
        val bar = view.sideBar
        // The side bar is treated as 26 equal letter rows; y = height × 2.5 / 26 lands mid-row in
        // row 2, the third letter, C. The list must then start at the first country whose name
        // begins with C.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, bar.height * 2.5f / 26, 0)); idle()
        val first = (view.list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertEquals(countries.indexOfFirst { it.cname.startsWith("C") }, first)
        // Top offset that the first item decoration gives the row at this adapter position; a
        // positive value leaves room for a section header.
        fun headerSpace(position: Int) = Rect().also {
            view.list.getItemDecorationAt(0).getItemOffsets(it, view.list.findViewHolderForAdapterPosition(position)!!.itemView, view.list, RecyclerView.State())
        }.top
        assertTrue(headerSpace(first) > 0)
        // Only the first row of a letter gets header space.
        assertEquals(0, headerSpace(first + 1))
        view.list.findViewHolderForAdapterPosition(first)!!.itemView.performClick(); idle()
        val chosen = countries[first]
        // The tap stores the chosen country in the same "flag,name,code" form that the keypad
        // reads.
        assertEquals("${chosen.cflag},${chosen.cname},${chosen.ccode}", AppSettings.lastSelectedCountry)
        assertTrue(picker.isFinishing)
        // The keypad's label shows the code with a plus sign; for example, code 1 shows as "+1".
        assertEquals("+" + chosen.ccode, keypad.binding.labelText.text.toString())
    }

    @Test
    fun countriesComeSortedAfterTheTwoPinnedOnesWithATitleEachAndTheSavedChoiceChecked() {
        AppSettings.lastSelectedCountry = "AL.png,Albania,355"
        val model = CountryViewModel()
        model.loadCountries { }
        val names = model.countries.map { it.cname }
        // The two pinned entries come first, in this order, with their leading spaces.
        assertEquals(listOf(" India", " United States"), names.take(2))
        val letters = names.drop(2).map { it.indexLetter }
        // The rest follow index-letter order, checked against their own sorted copy.
        assertEquals(letters.sorted(), letters)
        // Each pinned entry gets the title "Recommended", and every other entry gets its own index
        // letter, one title per country.
        assertEquals(listOf("Recommended", "Recommended") + letters, model.sectionTitles)
        assertEquals(listOf("Albania"), model.countries.filter { it.checkItem }.map { it.cname })
        model.loadCountries { } // again, as for a screen created anew on the same model
        // A second load must rebuild the titles rather than append to them, so the list keeps the
        // same length.
        assertEquals(listOf("Recommended", "Recommended") + letters, model.sectionTitles)
    }

    @Test
    fun aRowAnimatingOutOfThePickerIsDrawnWithoutAHeader() {
        val view = Robolectric.buildActivity(SelectCountryActivity::class.java).setup().get().binding; idle()
        val list = view.list
        view.sideBarViewModel!!.countries.removeAt(0)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom) // the row stays, animating out
        // At least one child now has no adapter position, the state that the decoration meets for
        // a row being removed.
        assertTrue((0 until list.childCount).any { list.getChildAdapterPosition(list.getChildAt(it)) == RecyclerView.NO_POSITION })
        // Drawing runs the item decoration over every child; the test passes only if this
        // completes with the position-less row present.
        list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun theSortComparesIndexLettersOnlyKeepingTheFileOrderWithinALetter() {
        val beans = listOf("Zambia", "brazil", "Bahamas", "3Com", "Belgium").map { CountryBean(hashMapOf("cname" to it)) }
        val sorted = beans.sortedWith(CountryViewModel.CountryNameComparator()).map { it.cname }
        // Worked order: "3Com" has the index letter "#", which sorts before the capitals.
        // "brazil", "Bahamas" and "Belgium" share "B" and keep their input order. "Zambia" comes
        // last.
        assertEquals(listOf("3Com", "brazil", "Bahamas", "Belgium", "Zambia"), sorted)
    }

    @Test
    fun indexLetterIsTheUpperCasedLatinFirstLetterElseHash() {
        // A leading space is not a Latin letter, so " India" gets "#".
        assertEquals(listOf("A", "#"), listOf("apple", " India").map { it.indexLetter })
        // An empty name has no first character, so the property throws instead of returning a
        // letter.
        assertThrows(StringIndexOutOfBoundsException::class.java) { "".indexLetter }
    }
}
