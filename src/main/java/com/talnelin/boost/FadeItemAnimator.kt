/*
 * RecyclerView item animator that fades items: removal animates alpha to 0 and addition animates
 * it to 1, each using the base animator's durations and interpolator with a listener bound to the
 * holder.
 */
package com.talnelin.boost

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class FadeItemAnimator : TapeItemAnimator() {
    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        ViewCompat.animate(holder.itemView)
                .alpha(0F)
                .setDuration(removeDuration)
                .setInterpolator(interpolator)
                .setListener(RemoveListener(holder))
                .start()
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        ViewCompat.animate(holder.itemView)
                .alpha(1F)
                .setDuration(addDuration)
                .setInterpolator(interpolator)
                .setListener(AddListener(holder))
                .start()
    }

    /**
     * Sets alpha to 0, the starting value from which animateAddImpl fades up to 1.
     */
    override fun resetViewAlpha(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 0F
    }
}
