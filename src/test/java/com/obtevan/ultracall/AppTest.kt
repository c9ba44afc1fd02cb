package com.obtevan.ultracall

import android.content.pm.PackageManager
import android.os.Looper
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Base of the app's tests: Robolectric starts CallApplication from the manifest before each test;
 * Koin, which it starts, is stopped after each so that the next start succeeds.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /** The phone has an earpiece, so calls start on it rather than on the speaker. */
    @Before
    fun phone() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    /** Runs what is due on the main looper, after letting [ms] of its time pass. */
    fun idle(ms: Long = 0) {
        Thread.sleep(ms.coerceAtMost(200))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }
}
