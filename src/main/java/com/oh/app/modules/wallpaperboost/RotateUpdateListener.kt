package com.oh.app.modules.wallpaperboost

import android.animation.ValueAnimator

/** Turns the fan to the animated value, in degrees. */
class RotateUpdateListener(private val fanView: FanView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        fanView.contentView.rotation = (animation.animatedValue as Int).toFloat()
    }
}
