/*
 * A Runnable that only resets MainActivity's backPending flag; the code that posts it sets the
 * delay.
 */
package com.talnelin.boost

import com.oh.app.main.MainActivity

/** Posted 2 s after the first back press: the next press shows the tip again instead of exiting. */
class BackTipResetTask(private val activity: MainActivity, type: Int) : Runnable {
    override fun run() {
        activity.backPending = false
    }
}
