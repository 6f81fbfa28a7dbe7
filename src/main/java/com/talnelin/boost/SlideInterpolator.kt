/*
 * Squares the progress, so motion starts slow and ends fast. For example, 0.5 gives 0.25 and 0.9
 * gives 0.81.
 */
package com.talnelin.boost

import android.view.animation.Interpolator

/** Starts slow and speeds up, for rows sliding out. */
class SlideInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = input * input
}
