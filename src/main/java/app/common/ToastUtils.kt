package app.common

import android.widget.Toast

/**
 * Shows short toasts on the application context, so a toast outlives the screen that asked for it.
 */
object ToastUtils {
    fun showToast(message: String) {
        Toast.makeText(ActivityStack.getContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun show(message: String) = showToast(message)
}

typealias ToastHelper = ToastUtils

fun String.showToast() = ToastUtils.showToast(this)
