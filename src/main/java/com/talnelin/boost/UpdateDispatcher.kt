/*
 * Single animator update listener that routes each frame to one of many views or screens, chosen
 * by the integer type given at construction. Each branch casts target to the class it expects,
 * reads animatedValue as a Float or an Int depending on the branch, and writes it into a progress,
 * scale, alpha or bounds field, usually followed by a redraw request. Any type not listed from 0
 * to 17 falls to the wifimanager ScanView branch. Target, type and the animator's value kind must
 * match, since a wrong pairing throws a ClassCastException on the first frame.
 */
package com.talnelin.boost

import android.animation.ValueAnimator

import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.oh.app.modules.battery.BatteryActivity
import com.oh.app.modules.battery.view.BubbleView
import com.oh.app.modules.battery.view.RippleView
import com.oh.app.modules.junkclean.view.ScanView
import com.oh.app.modules.phoneboost.PhoneBoostActivity
import com.oh.app.modules.phonecooler.PhoneCoolerActivity
import com.oh.app.modules.recommend.RatingStarView
import com.oh.app.modules.smartlocker.view.SlideFlashView
import com.oh.app.modules.storageclean.view.ProgressView
import com.oh.app.modules.wifimanager.WifiManagerActivity
import com.oh.app.modules.wifimanager.view.ArcView

import java.util.ArrayList

class UpdateDispatcher(private val target: Any, private val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            // Scales the scrubber from the animated float and redraws only the seek bounds rather
            // than the whole bar.
            0 -> (target as DefaultTimeBar).let {
                // Both members are private in DefaultTimeBar, so they are reached by reflection.
                DefaultTimeBar::class.java.getDeclaredField("scrubberScale").apply { isAccessible = true }.setFloat(it, animation.animatedValue as Float)
                it.invalidate(DefaultTimeBar::class.java.getDeclaredField("seekBounds").apply { isAccessible = true }.get(it) as android.graphics.Rect)
            }

            1 -> {
                // Passes the raw float straight to the cleaning view, unlike case 6, which scales
                // it by 100.
                val binding = (target as BatteryActivity).binding
                val value = animation.animatedValue as Float
                binding.cleaningView.setProgress(value)
            }

            2 -> {
                val bubbleView = target as BubbleView
                for (bubble in bubbleView.bubbles) {
                    // Bubbles rise by up to twice the view height over the run; e.g. startY 500,
                    // height 400, fraction 0.25 gives y = 500 − 0.25·800 = 300.
                    bubble.y = bubble.startY - animation.animatedFraction * (bubbleView.viewHeight * 2)
                    // Hidden inside the vertical margin band or in the middle area near the top edge
                    bubble.visible = !(bubble.y < bubble.radius || bubble.y > bubbleView.viewHeight - bubble.radius) &&
                            !(bubble.y < ActivityUtils.dpToPx(16) + bubble.radius &&
                                    bubble.x > bubbleView.viewWidth / 6F && bubble.x < bubbleView.viewWidth / 6F * 5)
                }
                bubbleView.postInvalidate()
            }

            // Reads animatedValue as an Int here, so this branch needs an int-valued animator; the
            // inner and outer paints get the same alpha.
            3 -> {
                (target as RippleView).innerPaint.alpha = animation.animatedValue as Int
                target.outerPaint.alpha = animation.animatedValue as Int
                target.invalidate()
            }

            4 -> (target as com.oh.app.modules.junkclean.view.RippleView).let {
                it.scale = animation.animatedValue as Float
                // Stroke thins as scale grows: value 1 gives 40, 1.5 gives 20 and 2 gives 0.
                it.ringPaint.strokeWidth = (2 - animation.animatedValue as Float) * 40F
                it.invalidate()
            }
            5 -> (target as ScanView).let {
                it.scanProgress = animation.animatedValue as Float
                it.invalidate()
            }

            6 -> {
                val binding = (target as PhoneBoostActivity).binding
                val value = animation.animatedValue as Float
                // Scaled by 100, so a value of 0.5 becomes 50.
                binding.scalingView.setProgress(value * 100)
            }
            7 -> (target as com.oh.app.modules.phoneboost.view.CleaningView).let {
                it.progress = animation.animatedValue as Float
                it.invalidate()
            }

            8 -> (target as com.oh.app.modules.phoneboost.view.RippleView).let {
                it.scale = animation.animatedValue as Float
                it.invalidate()
            }

            9 -> {
                val binding = (target as PhoneCoolerActivity).binding
                val value = animation.animatedValue as Float
                // Both fade views share one alpha, so they fade together.
                binding.firstFadeView.alpha = value
                binding.secondFadeView.alpha = value
            }

            10 -> (target as com.oh.app.modules.phonecooler.view.RippleView).let {
                it.scale = animation.animatedValue as Float
                it.invalidate()
            }

            11 -> (target as com.oh.app.modules.phonecooler.view.ScalingView).let {
                it.progress = animation.animatedValue as Float
                it.invalidate()
            }

            12 -> {
                // Only the last star in the list is scaled, equally on both axes; an empty list
                // makes last() throw.
                val list = target as ArrayList<*>
                val view = list.last() as RatingStarView
                view.scaleX = animation.animatedValue as Float
                (list.last() as RatingStarView).scaleY = animation.animatedValue as Float
            }

            13 -> (target as SlideFlashView).let {
                // Interpolates from flashStart over flashDistance; e.g. start 10, distance 200,
                // value 0.5 gives 110.
                it.flashPosition = it.flashStart + (animation.animatedValue as Float) * it.flashDistance
                it.invalidate()
            }

            14 -> (target as ProgressView).let {
                it.progressWidth = animation.animatedValue as Float
                // progressRect spans from the left edge to the new width over the full view
                // height.
                it.progressRect.set(0F, 0F, it.progressWidth, it.height.toFloat())
                it.invalidate()
            }

            15 -> {
                val binding = (target as WifiManagerActivity).binding
                // Takes the value as an Int, so this branch needs an int-valued animator.
                binding.progressView.setProgress(animation.animatedValue as Int, false, null)
            }

            16 -> (target as ArcView).let {
                it.progress = animation.animatedValue as Float
                it.invalidate()
                // The listener, if set, receives the new progress after the redraw is requested.
                it.progressListener?.invoke(it.progress)
            }

            17 -> (target as com.oh.app.modules.wifimanager.view.RippleView).let {
                // Same as case 3 but for the wifimanager RippleView; it also needs an int-valued
                // animator.
                it.innerPaint.alpha = animation.animatedValue as Int
                it.outerPaint.alpha = animation.animatedValue as Int
                it.invalidate()
            }

            else -> (target as com.oh.app.modules.wifimanager.view.ScanView).let {
                it.scanProgress = animation.animatedValue as Float
                it.invalidate()
            }
        }
    }
}
