/*
 * On ripple start, runs a separate 1.2 s animator from 1 to 2 into a ViewUpdateListener; on end,
 * restarts the view's rippleAnimator after a 1 s delay unless the view is stopped.
 */
package com.talnelin.boost

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

import com.oh.app.modules.wifimanager.view.RippleView

class RippleAnimatorListener(val view: RippleView) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        val animator = ValueAnimator.ofFloat(1F, 2F)
        animator.duration = 1200L
        animator.addUpdateListener(ViewUpdateListener(view, 15))
        animator.start()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!view.stopped) {
            view.rippleAnimator!!.startDelay = 1000L
            view.rippleAnimator!!.start()
        }
    }
}
