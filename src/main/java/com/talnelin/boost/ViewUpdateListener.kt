/*
 * One animator update listener shared by many screens and views. type selects the concrete class
 * that target is cast to and how the animated value is applied. Each branch expects its own value
 * type: Float for progress and fades, Int for counters and paint alpha. A wrong animator or target
 * fails with ClassCastException. Any type other than 0 to 15 falls to the ScanView branch.
 */
package com.talnelin.boost

import android.animation.ValueAnimator
import android.view.KeyEvent
import com.oh.app.guide.GuideBoostActivity
import com.oh.app.common.UpdateProgressBar
import com.oh.app.modules.battery.BatteryActivity
import com.oh.app.modules.battery.view.RippleView
import com.oh.app.modules.donepage.DonePageActivity
import com.oh.app.modules.junkclean.JunkCleanCleanActivity
import com.oh.app.modules.phoneboost.PhoneBoostActivity
import com.oh.app.modules.phoneboost.view.CleaningView
import com.oh.app.modules.phonecooler.PhoneCoolerActivity
import com.oh.app.modules.recommend.RatingStarView
import com.oh.app.modules.wifimanager.WifiManagerActivity
import com.oh.app.modules.wifimanager.view.ScanView

class ViewUpdateListener(val target: KeyEvent.Callback, val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> (target as UpdateProgressBar).run { progress = animation.animatedValue as Float }
            1 -> (target as GuideBoostActivity).run {
                // Type 1 needs an Int-valued animator, because the percent below casts the same
                // value to Int.
                binding.percentText.text = "${animation.animatedValue}%"
                binding.ramPercentView.apply {
                    percent = animation.animatedValue as Int
                    invalidate()
                }
            }
            // Types 2 and 10 need an Int animator and show the raw number as text.
            2 -> (target as BatteryActivity).run {
                binding.valueText.text = (animation.animatedValue as Int).toString()
            }
            3 -> (target as RippleView).run {
                // invalidate after setting progress asks the view to redraw with the new value, as
                // in branches 6, 11, 15 and the last one.
                progress = animation.animatedValue as Float
                invalidate()
            }
            4 -> (target as DonePageActivity).run {
                val value = animation.animatedValue as Float

                binding.backgroundView.alpha = value
                // At value 0.5 the background alpha is 0.5, content alpha 0.75, and content sits
                // 40 px lower; at 1 the content is opaque and in place.
                binding.contentLayout.alpha = value * 0.5f + 0.5f
                binding.contentLayout.translationY = (1f - value) * 80f
            }
            5 -> (target as JunkCleanCleanActivity).run {
                // The animated byte count is formatted and split on spaces: part 0 goes to
                // sizeText and part 1 to unitText, so the text needs at least one space.
                val sizes = (animation.animatedValue as Float).toLong().formatSize(true, true).split(" ")
                binding.sizeText.text = sizes[0]
                binding.unitText.text = sizes[1]
            }
            6 -> (target as com.oh.app.modules.junkclean.view.RippleView).run {
                progress = animation.animatedValue as Float
                invalidate()
            }
            7 -> (target as PhoneBoostActivity).run {
                // Same number-and-unit split as type 5.
                val sizes = (animation.animatedValue as Float).toLong().formatSize(true, true).split(" ")
                binding.sizeText.text = sizes[0]
                binding.unitText.text = sizes[1]
            }
            8 -> (target as CleaningView).run {
                // Uses animatedFraction, not animatedValue, so both colors move together from
                // their From to their To values whatever range the animator has.
                startColor = colorEvaluator.evaluate(animation.animatedFraction, startColorFrom, startColorTo) as Int
                endColor = colorEvaluator.evaluate(animation.animatedFraction, endColorFrom, endColorTo) as Int
                invalidate()
            }
            9 -> (target as com.oh.app.modules.phoneboost.view.RippleView).run {
                // The Int value goes straight to paint alpha, so the animator should stay within 0
                // to 255.
                innerPaint.alpha = animation.animatedValue as Int
                outerPaint.alpha = animation.animatedValue as Int
                invalidate()
            }
            10 -> (target as PhoneCoolerActivity).run {
                binding.valueText.text = (animation.animatedValue as Int).toString()
            }
            11 -> (target as com.oh.app.modules.phonecooler.view.CleaningView).run {
                progress = animation.animatedValue as Float
                invalidate()
            }
            12 -> (target as com.oh.app.modules.phonecooler.view.RippleView).run {
                innerPaint.alpha = animation.animatedValue as Int
                outerPaint.alpha = animation.animatedValue as Int
                invalidate()
            }
            13 -> (target as RatingStarView).run {
                // Cross-fade: at 0.3 the fading view has alpha 0.7 and the appearing one 0.3; the
                // two always add up to 1.
                binding.fadingView.alpha = 1f - (animation.animatedValue as Float)
                binding.appearingView.alpha = (animation.animatedValue as Float)

            }
            14 -> (target as WifiManagerActivity).run {
                binding.progressView.setProgress(animation.animatedValue as Int, false, null)
            }
            15 -> (target as com.oh.app.modules.wifimanager.view.RippleView).run {
                progress = animation.animatedValue as Float
                // The stroke narrows as progress rises: 0 gives 80, 1 gives 40, 2 gives 0.
                ripplePaint.strokeWidth = (2f - (animation.animatedValue as Float)) * 40f

                invalidate()
            }
            else -> (target as ScanView).run {
                progress = animation.animatedValue as Float
                invalidate()
            }
        }
    }
}
