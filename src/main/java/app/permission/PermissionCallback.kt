/*
 * Reports a permission request's outcome: granted, or denied for a request code.
 */
package app.permission

/**
 * 权限结果回调
 */
interface PermissionCallback {
    fun onGranted()

    fun onDenied(requestCode: Int)

    fun onDeniedPermissions(requestCode: Int, deniedPermissions: MutableList<String>)
}
