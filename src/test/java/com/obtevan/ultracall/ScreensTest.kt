/*
 * Drives the settings screen, the H5Activity web page and the login screen through their views.
 * Each test taps by id and checks the effect through Robolectric shadows (the next started
 * activity, the WebView's last loaded URL, toasts and the soft keyboard), and each ends by tapping
 * a view that finishes its screen.
 */
package com.obtevan.ultracall

import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import com.obtevan.ultracall.activity.H5Activity
import com.obtevan.ultracall.activity.user.activity.LoginActivity
import com.obtevan.ultracall.activity.user.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Settings, the web page and the login screen. */
class ScreensTest : AppTest() {
    @Test
    fun settingsShowsNameAndVersionAndItsPolicyLinkOpensTheWebPage() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The subtitle joins the app name and its version with a space.
        assertEquals("UltraCall 1.0", settings.bindingView.subtitle.text.toString())
        settings.findViewById<View>(R.id.policyText)!!.performClick()
        // The policy link starts the web page with its URL in the "h5url" extra, the key that
        // H5Activity reads in the next test.
        val page = shadowOf(settings).nextStartedActivity
        assertEquals(H5Activity::class.java.name, page.component!!.className)
        assertEquals("https://privacy.example/", page.getStringExtra("h5url"))
        settings.findViewById<View>(R.id.leftImg)!!.performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun webPageLoadsTheUrlOfItsExtraAndBackCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), H5Activity::class.java)
            .putExtra("h5url", "https://terms.example/")
        val page = Robolectric.buildActivity(H5Activity::class.java, intent).setup().get()
        // The activity keeps the extra in h5Url and loads it into its WebView during setup.
        assertEquals("https://terms.example/", page.h5Url)
        assertEquals("https://terms.example/", shadowOf(page.findViewById<WebView>(R.id.web_view)!!).lastLoadedUrl)
        page.findViewById<View>(R.id.iv_back)!!.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun loginSignInButtonsToastAndTheTitleCloses() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.fbBtn)!!.performClick()
        login.findViewById<View>(R.id.appleBtn)!!.performClick()
        // Each of the two buttons shows one toast, and the later toast reads "Temporarily open".
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("Temporarily open", ShadowToast.getTextOfLatestToast())
        val keyboard = login.getSystemService(InputMethodManager::class.java)!!
        // The keyboard is opened on the name field, so the blank-area tap has something to hide.
        keyboard.showSoftInput(login.findViewById(R.id.et_name), 0)
        login.findViewById<View>(R.id.blankArea)!!.performClick()
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
        // The title image acts as the close control.
        login.findViewById<View>(R.id.titleImg)!!.performClick()
        assertTrue(login.isFinishing)
    }
}
