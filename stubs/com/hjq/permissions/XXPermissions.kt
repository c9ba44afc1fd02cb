// Stand-in for XXPermissions (com.hjq.permissions, not served): checks with Android's
// checkSelfPermission and requests through the activity's own permission request, reporting
// granted, denied, or denied for good (the system no longer shows its rationale).
package com.hjq.permissions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

class XXPermissions private constructor(private val context: Context) {

    private val permissions = ArrayList<String>()

    fun permission(vararg permissions: String): XXPermissions {
        permissions.filterTo(this.permissions) { it !in this.permissions }
        return this
    }

    fun request(callback: OnPermissionCallback) {
        val activity = findActivity(context) as? ComponentActivity
            ?: throw IllegalArgumentException("XXPermissions needs the context of an activity")
        if (isGranted(activity, *permissions.toTypedArray())) {
            callback.onGranted(ArrayList(permissions), true)
            return
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "XXPermissions#" + requestKeys.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            launcher.unregister()
            val granted = permissions.filterTo(ArrayList()) { results[it] ?: isGranted(activity, it) }
            val denied = permissions.filterTo(ArrayList()) { it !in granted }
            if (denied.isEmpty()) {
                callback.onGranted(granted, true)
                return@register
            }
            val doNotAskAgain =
                denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            callback.onDenied(denied, doNotAskAgain)
            if (granted.isNotEmpty()) callback.onGranted(granted, false)
        }
        launcher.launch(permissions.toTypedArray())
    }

    companion object {
        private val requestKeys = AtomicInteger()

        @JvmStatic
        fun with(context: Context): XXPermissions = XXPermissions(context)

        @JvmStatic
        fun isGranted(context: Context, vararg permissions: String): Boolean = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        /** Opens the app's settings page, where permissions denied for good can be granted. */
        @JvmStatic
        fun startPermissionActivity(context: Context, permissions: List<String>) {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null)
            )
            if (findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        private fun findActivity(context: Context): Activity? {
            var current: Context? = context
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }
    }
}
