/*
 * Checks that the app has started and a Koin container exists, then builds a splash activity under
 * Robolectric and checks that its layout holds the agree button.
 */
package com.obtevan.ultracall

import com.obtevan.ultracall.activity.home.activity.SplashActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric

class StartTest : AppTest() {
    @Test
    fun appStartsAndTheSplashShowsItsLayout() {
        assertTrue(CallApplication.appStarted)
        assertNotNull(GlobalContext.getOrNull())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNotNull(splash.findViewById(R.id.agree_button))
    }
}
