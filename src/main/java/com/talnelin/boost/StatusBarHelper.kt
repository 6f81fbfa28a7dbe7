/*
 * with() records the status bar height and returns a Builder. configSystemBar() marks the window
 * to be drawn behind the status bar, and commit() applies that. commit() does nothing unless
 * configSystemBar() was called first.
 */
package com.talnelin.boost

import android.app.Activity
import android.graphics.Color
import android.view.View

/** Draws the screen behind a transparent status bar; [statusBarHeight] is the bar's height in px. */
object StatusBarHelper {

    /**
     * Stays 0 until with() runs, and keeps its last value when the dimen is not found.
     */
    @JvmField
    var statusBarHeight = 0

    @JvmStatic
    fun with(activity: Activity): Builder {
        val res = activity.resources
        // Looks up the platform's status_bar_height dimen by name; an id of 0 means the dimen does
        // not exist.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        if (id != 0) statusBarHeight = res.getDimensionPixelSize(id)
        return Builder(activity)
    }

    class Builder(private val activity: Activity) {
        private var drawBehind = false

        fun configSystemBar(): Builder {
            drawBehind = true
            return this
        }

        fun commit() {
            if (!drawBehind) return
            // Only the status bar is drawn over: the content still ends above the navigation bar.
            @Suppress("DEPRECATION")
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // A transparent bar lets the content laid out beneath it show through.
            activity.window.statusBarColor = Color.TRANSPARENT
        }
    }
}
