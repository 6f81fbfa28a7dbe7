/*
 * Wraps a lambda as an animator listener that runs it only when the animation ends.
 */
package com.talnelin.boost

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(
    private val onEndAction: () -> Unit
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        onEndAction.invoke()
    }
}
