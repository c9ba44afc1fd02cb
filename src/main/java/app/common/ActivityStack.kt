/*
 * Tracks the app's live activities and how many are started, fed by the lifecycle callbacks that
 * init registers on the Application. LifecycleListener pushes each created activity and removes it
 * on destroy, while start and stop move startedCount up and down. The lookup and finish helpers
 * walk the stack, and the context getters fall back to the stored Application, so init must run
 * before any of them.
 */
package app.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.Stack

object ActivityStack {
    val instance: ActivityStack get() = this
    /**
     * Ordered by creation, so the last element is the most recently created activity.
     */
    private val activities = Stack<Activity>()
    /**
     * Counts activities between onStart and onStop; 0 means none is started.
     */
    private var startedCount = 0

    /**
     * 把当前Activity压入栈
     */
    fun pushActivity(activity: Activity) {
        activities.add(activity)
    }

    val topActivity: Activity?
        @JvmName("topActivityValue")
        /**
         * 获得当前栈顶Activity
         */
        get() {
            var activity: Activity? = null
            try {
                // lastElement throws on an empty stack, and the catch turns that into null.
                activity = activities.lastElement()
            } catch (e: Exception) {
            }
            return activity
        }

    /**
     * 结束所以的activity
     */
    fun finishAll() {
        var i = activities.lastIndex
        while (i >= 0) {
            val activity = activities[i]
            activity?.finish()
            i--
        }
        // Cleared at once because finish only schedules destruction; the later removeActivity
        // calls then find nothing to remove.
        activities.clear()
    }

    fun finishFairyTaleActivity() {
        var i = activities.lastIndex
        while (i >= 0) {
            val activity = activities[i]
            // Matches by simple class name, so any class with that name qualifies. Only the
            // topmost match is finished, and it leaves the stack when its onActivityDestroyed
            // fires.
            if (activity != null && activity::class.simpleName == "ShowFairyTaleActivity") {
                activity.finish()
                return
            }
            i--
        }
    }

    fun finishSplashActivity() {
        var i = activities.lastIndex
        while (i >= 0) {
            val activity = activities[i]
            if (activity != null && activity::class.simpleName == "SplashActivity") {
                activity.finish()
                return
            }
            i--
        }
    }

    fun getStartedCount(): Int {
        return startedCount
    }

    fun setStartedCount(count: Int) {
        startedCount = count
    }

    class LifecycleListener : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            pushActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            removeActivity(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
        }

        override fun onActivityStopped(activity: Activity) {
            startedCount--
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /**
     * 获取栈中activity
     */
    fun findActivity(cls: Class<*>): Activity? {
        var target: Activity? = null
        try {
            for (activity in activities) {
                // Exact class comparison, so a subclass of cls does not match. Iteration runs from
                // the bottom, so the oldest matching instance is returned.
                if (activity.javaClass == cls) {
                    target = activity
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return target
    }

    private var application: Application? = null
    fun init(application: Application) {
        this.application = application
        application.registerActivityLifecycleCallbacks(LifecycleListener())
    }

    fun getContext(): Context {
        // Throws NullPointerException if init has not been called.
        return application!!
    }

    val context: Context @JvmName("contextValue") get() = getContext()

    fun currentContext(): Context = topActivity ?: getContext()

    fun currentActivity(): Activity? = topActivity

    fun getTopActivity(): Activity? = topActivity

    /**
     * 从栈中移除Activity
     */
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }
}

typealias ActivityMgr = ActivityStack
