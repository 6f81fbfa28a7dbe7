/*
 * Stacks two full-size child views, the empty star and then the full star, and starts with the
 * full one hidden. setFilled animates the full star's alpha over 200 ms, and each update goes to a
 * ViewUpdateListener for this view.
 */
package com.oh.app.modules.recommend

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.oh.app.R
import com.talnelin.boost.ViewUpdateListener

/** One rating star: the empty star cross-fades into the full one (ViewUpdateListener 13) and back. */
class RatingStarView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * The empty star is added first and the full one second, so the full star is drawn on top.
     */
    val binding = RatingStarBinding(this, star(R.drawable.alerts_star_empty), star(R.drawable.alerts_star_full))

    init {
        binding.appearingView.alpha = 0f
    }

    private fun star(drawable: Int): View = View(context).also {
        it.setBackgroundResource(drawable)
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Fades the full star in when [filled], out otherwise. */
    fun setFilled(filled: Boolean) {
        // Starting from the current alpha lets a reversal mid-fade continue without a jump, for
        // example from 0.6 down to 0.
        ValueAnimator.ofFloat(binding.appearingView.alpha, if (filled) 1f else 0f).apply {
            duration = 200
            addUpdateListener(ViewUpdateListener(this@RatingStarView, 13))
            start()
        }
    }
}

/** The two layers of a [RatingStarView]: [fadingView] (empty star) under [appearingView] (full star). */
class RatingStarBinding(val root: View, val fadingView: View, val appearingView: View)
