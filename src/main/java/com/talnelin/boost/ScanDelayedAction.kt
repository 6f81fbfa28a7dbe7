/*
 * A Runnable posted for later against a junk scan screen. It acts only for type 1 and ignores
 * every other type.
 */
package com.talnelin.boost

import com.oh.app.modules.junkclean.JunkCleanScanActivity

/** A scan screen's delayed step; type 1 starts the junk scan as its start button would (ClickDispatcher 7). */
class ScanDelayedAction(private val activity: JunkCleanScanActivity, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            // The isFinishing check skips the click when the screen closed before the delay ran
            // out.
            1 -> if (!activity.isFinishing) ClickDispatcher(activity, 7).onClick(activity.binding.contentLayout)
        }
    }
}
