/*
 * Tests PermissionRequestActivity's three outcomes through its static callback, and tests the
 * plain checks in PermissionUtils, using Robolectric shadows to grant, deny and set a rationale
 * flag per permission. Every start uses request code 7 and records each outcome in calls, so one
 * list shows the order of the outcomes across several starts.
 */
package com.obtevan.ultracall

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import app.common.PermissionUtils
import app.permission.PermissionCallback
import com.obtevan.base_lib.activity.PermissionRequestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The permission screen reports to its callback; PermissionUtils' rules. */
class PermissionTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Outcomes in the order they arrive; start installs a new callback each time, because the
     * activity clears its callback after reporting.
     */
    private val calls = mutableListOf<String>()

    private fun start(vararg permissions: String): PermissionRequestActivity {
        PermissionRequestActivity.callback = object : PermissionCallback {
            override fun onGranted() { calls += "granted" }
            override fun onDenied(requestCode: Int) { calls += "denied $requestCode" }
            override fun onDeniedPermissions(requestCode: Int, deniedPermissions: MutableList<String>) {
                calls += "denied for good $requestCode $deniedPermissions"
            }
        }
        val intent = Intent(app, PermissionRequestActivity::class.java)
            .putExtra(PermissionRequestActivity.EXTRA_REQUEST_CODE, 7)
        // When no permissions are given, the extra is left out entirely.
        if (permissions.isNotEmpty()) intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, arrayOf(*permissions))
        return Robolectric.buildActivity(PermissionRequestActivity::class.java, intent).setup().get()
    }

    @Test
    fun permissionScreenReportsGrantedDeniedAndDeniedForGood() {
        // With no permissions the screen finishes at once and reports nothing, since calls later
        // holds only "granted".
        assertTrue(start().isFinishing)
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        // A permission that is already granted is reported as granted without a request.
        assertTrue(start(RECORD_AUDIO).isFinishing)
        assertEquals(listOf("granted"), calls)

        shadowOf(app).denyPermissions(RECORD_AUDIO)
        val asking = start(RECORD_AUDIO, CAMERA)
        // A missing permission is requested with the code taken from the intent.
        assertEquals(7, shadowOf(asking).lastRequestedPermission.requestCode)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true)
        // RECORD_AUDIO is denied while its rationale flag is true, so the user can still be asked:
        // this gives "denied 7", not the for-good call.
        asking.onRequestPermissionsResult(7, arrayOf(RECORD_AUDIO, CAMERA), intArrayOf(PERMISSION_DENIED, PERMISSION_GRANTED))
        assertTrue(asking.isFinishing)
        // The static callback is cleared once a result has been reported.
        assertNull(PermissionRequestActivity.callback)

        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(RECORD_AUDIO, false)
        // Now CAMERA is denied and its rationale flag was never set, so it counts as denied for
        // good and only CAMERA is listed.
        start(RECORD_AUDIO, CAMERA).onRequestPermissionsResult(7, arrayOf(RECORD_AUDIO, CAMERA), intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertEquals(listOf("granted", "denied 7", "denied for good 7 [$CAMERA]"), calls)
    }

    @Test
    fun permissionUtilsNeedEveryPermissionAndAtLeastOneResult() {
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        shadowOf(app).denyPermissions(CAMERA)
        assertTrue(PermissionUtils.hasSelfPermissions(app, RECORD_AUDIO))
        // Every listed permission must be granted; the single denied CAMERA makes the result
        // false.
        assertFalse(PermissionUtils.hasSelfPermissions(app, RECORD_AUDIO, CAMERA))
        assertTrue(PermissionUtils.verifyPermissions(PERMISSION_GRANTED, PERMISSION_GRANTED))
        assertFalse(PermissionUtils.verifyPermissions(PERMISSION_GRANTED, PERMISSION_DENIED))
        // An empty result list counts as not verified.
        assertFalse(PermissionUtils.verifyPermissions())
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        // True when any listed permission calls for a rationale; here only CAMERA does.
        assertTrue(PermissionUtils.shouldShowRequestPermissionRationale(activity, RECORD_AUDIO, CAMERA))
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, false)
        assertFalse(PermissionUtils.shouldShowRequestPermissionRationale(activity, RECORD_AUDIO, CAMERA))
    }
}
