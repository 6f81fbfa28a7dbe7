/*
 * When invoked, posts a ScanDelayedAction on the activity's content layout to run 300 milliseconds
 * later.
 */
package com.talnelin.boost

import com.oh.app.modules.junkclean.JunkCleanScanActivity

class ScanStartAction constructor(val activity: JunkCleanScanActivity,
) : Function0<Unit> {

    override fun invoke() {
        activity.binding.contentLayout.postDelayed(
            ScanDelayedAction(activity, 1),
            300
        )
    }
}
