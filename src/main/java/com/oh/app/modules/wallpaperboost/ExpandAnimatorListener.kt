package com.oh.app.modules.wallpaperboost

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Once the fan has slid out it is hidden and put back, and the next click spins it again. */
class ExpandAnimatorListener(private val fanView: FanView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fanView.contentView.visibility = View.INVISIBLE
        fanView.contentView.translationX = 0f
        fanView.contentView.rotation = 0f
        fanView.running = false
    }
}
