/*
 * Counts started activities through lifecycle callbacks, which are registered on the application
 * when this object is first used, to tell when the app as a whole becomes visible or hidden. A
 * start that lifts the count from zero posts NotifyTask(3) on mainHandler, guarded by
 * foregroundNotified. A stop that drops the count to zero schedules DelayedCheckTask(0) after 30
 * seconds. The last stopped activity is remembered, so destroying that same activity schedules
 * DelayedCheckTask(1) after one second.
 */
package com.talnelin.boost

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import java.util.concurrent.CopyOnWriteArraySet

// 支持监听多个 Activity 的前后台切换
@SuppressLint("StaticFieldLeak")
object AppForegroundTracker {

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this
     * object.
     */
    @JvmField val mainHandler = Handler()
    @JvmField val listeners = CopyOnWriteArraySet<ForegroundListener>() // 支持多监听者
    @JvmField var startedCount = 0 // 可见 Activity 计数
    @JvmField var foregroundNotified = false // 防重标志
    @JvmField var lastStoppedActivity: Activity? = null // 最近一次停止的 Activity

    interface ForegroundListener {
        fun onForeground()
        fun onBackground()
    }

    init {
        ApplicationHolder.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {} // 暂不处理

            override fun onActivityResumed(activity: Activity) {} // 暂不处理

            override fun onActivityStarted(activity: Activity) {
                // A new start forgets the stopped activity, so destroying that activity afterwards
                // no longer schedules the one-second check.
                lastStoppedActivity = null
                // The post-increment compares the old count, so only the 0→1 step can notify; a
                // second activity going 1→2 does not.
                if (startedCount++ == 0 && !foregroundNotified) { // 切换到前台
                    foregroundNotified = true
                    mainHandler.post(NotifyTask(3))
                }
            }

            override fun onActivityPaused(activity: Activity) {} // 暂不处理

            override fun onActivityStopped(activity: Activity) {
                lastStoppedActivity = activity // 保存 Activity
                // The pre-decrement compares the new count: with two visible activities only the
                // second stop (1→0) schedules the check.
                if (--startedCount == 0) { // 完全进后台
                    mainHandler.postDelayed(DelayedCheckTask(0), 30000)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {} // 暂不处理

            override fun onActivityDestroyed(activity: Activity) {
                // Compared by reference; only the most recently stopped activity, if no start
                // happened since, matches.
                if (lastStoppedActivity == activity) { // 销毁的是已保存的 Activity
                    lastStoppedActivity = null
                    mainHandler.postDelayed(DelayedCheckTask(1), 1000) // 延迟检测
                }
            }

        })
    }

}
