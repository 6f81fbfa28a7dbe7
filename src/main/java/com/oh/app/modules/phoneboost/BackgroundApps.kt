/*
 * Stops background apps for the boost and cooler screens, and adds small animator helpers. stop
 * kills the packages of running processes at service importance or lower, except ignored ones, and
 * measures the freed memory as the change in available memory. cancelQuietly removes the listeners
 * before cancelling, so the end action of a playTogether set never fires.
 */
package com.oh.app.modules.phoneboost

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import com.talnelin.boost.AnimationEndListener
import com.talnelin.boost.KeyValueStore

/** Stops the running background apps, as the boost, battery saver and CPU cooler do. */
object BackgroundApps {

    /** The package names the user keeps out of boosts: the keys of the "boost_ignore_list" store. */
    fun ignored(): Set<String> = KeyValueStore.get("boost_ignore_list").mmkv?.all?.keys ?: emptySet()

    /**
     * Stops every running app at service importance or below, except this one and the ignored ones,
     * and returns the bytes of memory this freed (available memory after less before, at least 0).
     */
    fun stop(context: Context): Long {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val before = availableMemory(manager)
        // The app's own package is always added, so it never stops itself.
        val skipped = ignored() + context.packageName
        // Higher importance values mean less important processes, so the filter spares foreground
        // and visible ones. distinct kills a package that appears in several processes only once.
        manager.runningAppProcesses.orEmpty()
            .filter { it.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE }
            .flatMap { it.pkgList.orEmpty().asList() }
            .distinct()
            .filter { it !in skipped }
            .forEach { manager.killBackgroundProcesses(it) }
        // If available memory fell meanwhile, the difference is negative and the result is 0.
        return (availableMemory(manager) - before).coerceAtLeast(0L)
    }

    private fun availableMemory(manager: ActivityManager): Long =
        ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }.availMem
}

/** The animator with [listener] added. */
fun ValueAnimator.on(listener: ValueAnimator.AnimatorUpdateListener): ValueAnimator = apply { addUpdateListener(listener) }

/** Plays [animators] together for [duration] ms and runs [onEnd] once all have ended. */
fun playTogether(duration: Long, onEnd: () -> Unit, vararg animators: Animator): AnimatorSet = AnimatorSet().apply {
    this.duration = duration
    playTogether(*animators)
    addListener(AnimationEndListener(onEnd))
    start()
}

/** Stops [set] without running its end action (a screen closed early). */
fun cancelQuietly(set: AnimatorSet?) {
    set?.removeAllListeners()
    set?.cancel()
}
