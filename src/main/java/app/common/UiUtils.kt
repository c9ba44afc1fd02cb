/*
 * View helpers for hiding the soft keyboard, measuring and caching the screen width, and
 * throttling clicks by storing the last accepted click time in each view's tag. measureScreenWidth
 * only returns a value; callers store it through setScreenWidth for getScreenWidth to read.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.obtevan.base_lib.R
import java.util.Calendar

object UiUtils {
    val instance: UiUtils get() = this
    var screenWidth: Int = 0
        @JvmName("screenWidthValue") get
        @JvmName("screenWidthUpdate") set
    fun hideKeyboard(activity: Activity) {
        // peekDecorView is null before the window's decor exists, and then nothing is hidden.
        val v = activity.window.peekDecorView()
        if (v != null) {
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * 获取屏幕宽度
     */
    fun measureScreenWidth(context: Context = ActivityStack.topActivity ?: ActivityStack.getContext()): Int {
        val widthPixels = try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            // From Android R the real display metrics are used; older versions report the app's
            // display area. Any failure returns 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                wm.defaultDisplay.getRealMetrics(outMetrics)
            } else {
                wm.defaultDisplay.getMetrics(outMetrics)
            }
            outMetrics.widthPixels
        } catch (e: java.lang.Exception) {
            0
        }
        return widthPixels
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    fun setScreenWidth(width: Int) {
        screenWidth = width
    }

    /**
     * Public because the inline throttleClick reads it at call sites.
     */
    val clickTimeTagId = R.id.click_time

    /**
     * 防止重复点击：距上次点击超过interval毫秒才执行action
     */
    inline fun throttleClick(view: View, interval: Int = 500, action: () -> Unit) {
        val tag = view.getTag(clickTimeTagId)
        val lastClickTime = if (tag is Long) tag else 0L
        val currentTime = Calendar.getInstance().timeInMillis

        // The check is strictly greater. With interval 500 and the last click at 1000, a click at
        // 1400 or 1500 is dropped and one at 1501 runs. Dropped clicks do not reset the timer, and
        // an untagged view counts from 0, so its first click runs.
        if (currentTime - lastClickTime > interval) {
            view.setTag(clickTimeTagId, currentTime)
            action()
        }
    }

    inline fun clickEffect(view: View, action: () -> Unit) = throttleClick(view, action = action)
}
