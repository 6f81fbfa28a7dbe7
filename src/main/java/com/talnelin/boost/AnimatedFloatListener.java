/*
 * Passes each frame of a ValueAnimator to an AnimatedDrawable by handing the animated value to its
 * setProgress method.
 */
package com.talnelin.boost;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class AnimatedFloatListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedDrawable target;

    public AnimatedFloatListener(AnimatedDrawable drawable) {
        this.target = drawable;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast throws ClassCastException.
        this.target.setProgress((Float) valueAnimator.getAnimatedValue());
    }
}
