/*
 * Tests the Twilio access-token flow. TokenViewModel fetches a token from a local token server and
 * stores it in AppSettings; a HomeActivity with an expired token gets a new one and registers;
 * RegistrationCallback counts errors. The token server address travels through a system property,
 * so each helper sets it before starting a fetch. Every HomeActivity opened through home() is kept
 * in homes until closeHomes destroys it, and TokenTest calls closeHomes after each test.
 */
package com.obtevan.ultracall

import android.os.Looper
import app.call.SpeakerController
import app.settings.AppSettings
import app.viewmodel.TokenViewModel
import com.app.core.data.network.ApiConfig
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obtevan.ultracall.activity.home.activity.HomeActivity
import com.obtevan.ultracall.conversation.CallUtils
import com.obtevan.ultracall.conversation.RegistrationCallback
import com.twilio.voice.RegistrationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.net.URL

/** Lets main-looper time pass in steps, up to 10 s, until [done] holds (HTTP answers come from other threads). */
fun AppTest.until(done: () -> Boolean): Boolean {
    // 200 rounds of 50 ms give the 10 s limit; done is checked before each idle, so a condition
    // that already holds returns at once.
    repeat(200) { if (done()) return true; idle(50) }
    // One last check after the final step, so an answer that arrives during it still counts; false
    // means time ran out.
    return done()
}

/**
 * Global, so it outlives one test instance and is emptied only by closeHomes.
 */
val homes = mutableListOf<ActivityController<HomeActivity>>()

/** Closes the home screens a test opened, so that they don't answer the next test's events. */
fun closeHomes() = homes.onEach { it.pause().stop().destroy() }.clear()

fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).also { homes += it }.setup().get()

/** HomeActivity attaches CallUtils and registers with Voice, fetching a token from the stand-in server when refused. */
fun AppTest.registeredHome(): HomeActivity {
    System.setProperty(ApiConfig.TOKEN_SERVER_PROPERTY, TokenServers.url)
    SpeakerController.instance = null
    // Cleared so that the wait below sees this home's registration and not an earlier one.
    CallUtils.registered = false
    val home = home()
    assertTrue(until { CallUtils.registered })
    return home
}

/**
 * observeForever keeps the observer registered after the test, so each call starts a new list that
 * records every later initState event.
 */
fun initStates() = mutableListOf<String>().also { LiveEventBus.get("initState", String::class.java).observeForever(it::add) }

class TokenTest : AppTest() {
    @After
    fun close() = closeHomes()

    /**
     * Thread that ran the refreshToken callback.
     */
    private var answeredOn: Thread? = null

    private fun fetch(server: String): Boolean? {
        System.setProperty(ApiConfig.TOKEN_SERVER_PROPERTY, server)
        var ok: Boolean? = null
        GlobalContext.get().get<TokenViewModel>().refreshToken { answeredOn = Thread.currentThread(); ok = it }
        // Set back at once, so later fetches in the run use the shared server again.
        System.setProperty(ApiConfig.TOKEN_SERVER_PROPERTY, TokenServers.url)
        // If no answer comes within 10 s, ok stays null and the caller's assertEquals fails.
        until { ok != null }
        return ok
    }

    @Test
    fun tokenIsFetchedOffTheMainThreadAndStored() {
        // Emptied first, so a stored token can only come from this fetch.
        AppSettings.twilioToken = ""
        assertEquals(true, fetch(TokenServers.url))
        assertNotSame(Looper.getMainLooper().thread, answeredOn)
        // matches needs the whole string: two dot-separated parts followed by a final dot with
        // nothing after it.
        assertTrue(AppSettings.twilioToken.matches(Regex("[\\w-]+\\.[\\w-]+\\.")))
    }

    @Test
    fun failedFetchReportsFalseAndKeepsTheToken() {
        AppSettings.twilioToken = "old"
        // Started and stopped at once, this server leaves an address where nothing listens, so the
        // fetch fails.
        val closed = tokenserver.start().also { it.stop(0) }
        assertEquals(false, fetch(tokenserver.url(closed)))
        assertEquals("old", AppSettings.twilioToken)
    }

    @Test
    fun expiredTokenIsRefreshedByHomeAndRegistered() {
        val expired = tokenserver.start(0, -60)
        // The server answers with a quoted string; the quotes are trimmed before storing.
        AppSettings.twilioToken = URL(tokenserver.url(expired) + "access-token").readText().trim('"')
        expired.stop(0)
        val old = AppSettings.twilioToken
        val states = initStates()
        registeredHome()
        // distinct collapses repeats: the home must first ask for a token (20104), then report
        // success, in that order.
        assertEquals(listOf("20104", "reg success"), states.distinct())
        assertNotEquals(old, AppSettings.twilioToken)
    }

    @Test
    fun registrationErrorsAskForATokenOrFailAndTheTenthResetsTheCount() {
        CallUtils.registrationErrorCount = 0
        CallUtils.registered = true
        val failures = mutableListOf<String>()
        CallUtils.setCallBacks { doOnFailure { failures += it.toStringMessage() } }
        val states = initStates()
        val callback = RegistrationCallback()
        // Each of these eight errors posts 20104, asking for a token. The ninth error (53000)
        // posts reg error. The tenth also posts reg error, though its code is 20104, then sets the
        // count back to 0 and registered to false.
        repeat(8) { callback.onError(RegistrationException(31400, "bad"), "", "fcm") }
        callback.onError(RegistrationException(53000, "other"), "", "fcm")
        callback.onError(RegistrationException(20104, "expired"), "", "fcm")
        assertEquals(List(8) { "20104" } + "reg error" + "reg error", states)
        assertEquals(0, CallUtils.registrationErrorCount)
        assertFalse(CallUtils.registered)
        assertEquals("Registration Error: 20104, expired", failures.last())
        // Every error, whatever its state event, reaches the failure callback, in the form
        // "Registration Error: code, message".
        assertEquals(10, failures.size)
    }
}
