/*
 * Asks the system for the permissions named in the launch extras and reports the outcome through
 * the static callback before finishing. The callback lives in the companion, so the launcher must
 * set it before starting the activity, and a second launch overwrites it. The grant and result
 * paths clear it to null after calling onGranted, onDenied or onDeniedPermissions.
 */
package com.obtevan.base_lib.activity

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import app.common.PermissionUtils
import app.permission.PermissionCallback
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.obtevan.base_lib.R

/**
 * @function : 系统权限处理
 */
class PermissionRequestActivity : Activity() {
    private var permissions : Array <String>? = null
    private var requestCode = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_permission)

        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).hideBar(BarHide.FLAG_SHOW_BAR).init()
       val bundle = this.intent.extras
        if (bundle != null) {
            permissions = bundle.getStringArray(EXTRA_PERMISSIONS)
            requestCode = bundle.getInt(EXTRA_REQUEST_CODE, 0)
        }
        // A missing or empty list finishes at once without touching callback.
        if (permissions == null || permissions!!.isEmpty()) {
            finish()
        } else {
            checkAndRequestPermissions(permissions!!)
        }
    }

    private fun checkAndRequestPermissions(permissions: Array<String>) {
        // Check for permissions
        if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
            // Everything already granted: no system dialog, and the activity closes with no
            // transition animation.
            if (callback != null) {
                callback!!.onGranted()
            }
            callback = null
            finish()
            overridePendingTransition(0, 0)
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // All granted gives onGranted; if PermissionUtils reports that a rationale should be
        // shown, only onDenied with the request code is called.
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            if (callback != null) {
                callback!!.onGranted()
            }
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
            if (callback != null) {
                callback!!.onDenied(requestCode)
            }
        } else {
            // Check if we have partial permissions
            if (permissions.size != grantResults.size) {
                // On a length mismatch the method returns before clearing callback or finishing,
                // so the activity stays open.
                return
            }
            // Denied names are matched by index: results [GRANTED, DENIED] for [p1, p2] yield
            // [p2].
            val deniedPermissions: MutableList<String> =
                ArrayList()
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permissions[i])
                }
            }
            if (callback != null) {
                callback!!.onDeniedPermissions(requestCode, deniedPermissions)
            }
        }
        callback = null
        finish()
        overridePendingTransition(0, 0)
    }

    companion object {
        val EXTRA_PERMISSIONS = "permission_key"
        val EXTRA_REQUEST_CODE = "request_code"

        /**
         * 权限结果回调接口
         */
        var callback: PermissionCallback? =
            null
    }
}
