/*
 * Applies each animated float to a ScanView: type 0 sets pulseProgress, any other type resizes
 * circleBounds, then the view is redrawn.
 */
package com.talnelin.boost

import android.animation.ValueAnimator
import android.graphics.RectF

import com.oh.app.modules.wifimanager.view.ScanView

class ScanViewUpdateListener(val view: ScanView, private val type: Int)
    : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                view.pulseProgress = animation.animatedValue as Float
                view.invalidate()
            }
            else -> {
                val value = animation.animatedValue as Float
                // Square of side 2·value centred horizontally on the current bottom; e.g. width
                // 400, value 50, bottom 300 gives 150, 200, 250, 300.
                view.circleBounds = RectF(view.width / 2F - value, view.circleBounds.bottom - value * 2,
                        view.width / 2F + value, view.circleBounds.bottom)
                view.invalidate()
            }
        }
    }
}
