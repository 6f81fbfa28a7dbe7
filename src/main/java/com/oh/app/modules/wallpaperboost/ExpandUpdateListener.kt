package com.oh.app.modules.wallpaperboost

import android.animation.ValueAnimator

/** Slides the fan right by the animated value, in pixels. */
class ExpandUpdateListener(private val fanView: FanView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        fanView.contentView.translationX = (animation.animatedValue as Int).toFloat()
    }
}
