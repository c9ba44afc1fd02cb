/*
 * Measures the system bars in pixels: the navigation bar from the platform's dimen resource, and
 * the status bar through StatusBarUtils. instance returns the object itself.
 */
package app.common

import android.content.Context
import app.statusbar.StatusBarUtils

object ScreenHelper {
    val instance: ScreenHelper get() = this

    /**
     * 获取导航栏高度; 0 when the system has no navigation bar dimen.
     */
    fun measureNavBarHeight(context: Context = ActivityStack.getContext()): Int {
        // getIdentifier returns 0 when the "android" package has no such dimen, hence the check
        // below.
        val resId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    fun measureStatusBarHeight(context: Context) = StatusBarUtils.getStatusBarHeight(context)
}
