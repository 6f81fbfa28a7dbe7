/*
 * Chains two fan animations: when the spin animator ends, the fan view's expand animator starts,
 * if the view has one. onAnimationEnd also fires after a cancel, so cancelling the spin still
 * starts the expand.
 */
package com.talnelin.boost

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.oh.app.modules.wallpaperboost.FanView

/** When the fan's spin ends, slides the fan out with its expand animator. */
class RotateAnimatorListener(private val fanView: FanView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fanView.expandAnimator?.start()
    }
}
