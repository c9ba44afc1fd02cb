/*
 * Inflates two custom views under Robolectric and checks what their XML attributes produce and
 * where their taps go. The empty state of the call records list must show its hint on a white
 * background and report only taps on that background. The toolbar built from an attribute set must
 * fill its title, show the status bar spacer, hide the right text, and pass clicks only once a
 * listener is set and only for a side that shows something.
 */
package com.obtevan.ultracall

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.obtevan.ultracall.tools.empty.EmptyLayout
import com.obtevan.weight_lib.toolbar.CommonToolBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** CommonToolBar and EmptyLayout apply their XML attributes; the toolbar's click guard. */
class WidgetsTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun emptyLayoutOfTheRecordsListShowsItsErrorTextAndReportsTaps() {
        val empty = LayoutInflater.from(app).inflate(R.layout.item_empty_history, null) as EmptyLayout
        val hint = empty.findViewById<TextView>(R.id.empty_text)!!
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals("No call records yet. Tap + to make a call.", hint.text.toString())
        assertEquals(Color.WHITE, (empty.findViewById<View>(R.id.empty_bg)!!.background as ColorDrawable).color)
        var taps = 0
        empty.clickAction = { taps++ }
        // Two taps but one counted: only the background passes taps to clickAction.
        empty.findViewById<View>(R.id.empty_bg)!!.performClick()
        empty.findViewById<View>(R.id.empty_content)!!.performClick()
        assertEquals(1, taps)
    }

    @Test
    fun toolbarAppliesItsAttributesAndClicksOnlyASideThatShowsSomething() {
        // topSpace set to true is what makes the status bar spacer visible below.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.centerTitle, "Calls")
            .addAttribute(R.attr.leftButtonTxt, "Back")
            .addAttribute(R.attr.topSpace, "true")
            .build()
        val bar = CommonToolBar(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(), attrs)
        assertEquals("Calls", bar.findViewById<TextView>(R.id.center_title)!!.text.toString())
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.status_bar_height)!!.visibility)
        // No right text attribute was given, so the right text view is gone.
        assertEquals(View.GONE, bar.findViewById<View>(R.id.right_text)!!.visibility)
        val clicked = mutableListOf<Int>()
        // No listener is set yet, so this click must not be recorded.
        bar.findViewById<View>(R.id.left_part)!!.performClick()
        bar.leftListener = { clicked += it.id }
        bar.rightListener = { clicked += it.id }
        bar.findViewById<View>(R.id.left_part)!!.performClick()
        // The right side shows nothing yet, so this click is dropped; after setRightIcon, the next
        // one counts.
        bar.findViewById<View>(R.id.right_part)!!.performClick()
        bar.setRightIcon(R.drawable.ic_back)
        bar.findViewById<View>(R.id.right_part)!!.performClick()
        assertEquals(listOf(R.id.left_part, R.id.right_part), clicked)
    }
}
