/*
 * Reports the status bar height in pixels; getHeight and statusBarHeight both delegate to
 * getStatusBarHeight, and instance returns the object itself.
 */
package app.statusbar

import android.content.Context

object StatusBarUtils {
    val instance: StatusBarUtils get() = this

    fun getHeight(context: Context) = getStatusBarHeight(context)

    fun statusBarHeight(context: Context) = getStatusBarHeight(context)

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        try {
            /* 获取status_bar_height资源的ID */
            val c: Class<*> = Class.forName("com.android.internal.R\$dimen")
            val o = c.newInstance()
            val field = c.getField("status_bar_height")
            // Any exception here is printed, and the method then returns 0.
            val resId = field[o].toString().toInt()
            result = context.resources.getDimensionPixelSize(resId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
