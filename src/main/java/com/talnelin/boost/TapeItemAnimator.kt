/*
 * RecyclerView item animator that queues removes and adds until runPendingAnimations. It then
 * moves each queued holder into running and calls the subclass's animateRemoveImpl or
 * animateAddImpl. Moves and changes are reported finished at once. The three lists are the whole
 * state: isRunning is true while any of them holds a holder. The end paths remove holders and
 * report that all animations have finished once the lists are empty.
 */
package com.talnelin.boost

import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Animates added and removed rows through [animateAddImpl] and [animateRemoveImpl]; moves and changes
 * are not animated. Subclasses report the end through [AddListener] and [RemoveListener].
 */
abstract class TapeItemAnimator : SimpleItemAnimator() {
    var interpolator: Interpolator = LinearInterpolator()
    private val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val pendingAdds = ArrayList<RecyclerView.ViewHolder>()
    private val running = ArrayList<RecyclerView.ViewHolder>()

    abstract fun animateRemoveImpl(holder: RecyclerView.ViewHolder)

    abstract fun animateAddImpl(holder: RecyclerView.ViewHolder)

    /** Sets the row's look before its add animation starts. */
    abstract fun resetViewAlpha(holder: RecyclerView.ViewHolder)

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        // Ends any animation still attached to this holder first, so a recycled view is not
        // animated twice.
        endAnimation(holder)
        pendingRemovals.add(holder)
        // Returning true asks RecyclerView to call runPendingAnimations later.
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        // Sets the starting look before queuing, so the row does not show its final state while it
        // waits.
        resetViewAlpha(holder)
        pendingAdds.add(holder)
        return true
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        // Reports the move finished immediately and returns false, so nothing is queued for it.
        dispatchMoveFinished(holder)
        return false
    }

    override fun animateChange(oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder?, fromLeft: Int, fromTop: Int, toLeft: Int, toTop: Int): Boolean {
        dispatchChangeFinished(oldHolder, true)
        // Both holders must be reported. The new one is reported only when it is a different
        // object, so the same holder is never dispatched twice.
        if (newHolder != null && newHolder !== oldHolder) dispatchChangeFinished(newHolder, false)
        return false
    }

    override fun runPendingAnimations() {
        // Copies, then clears, the queues before starting, so a holder queued during an animate
        // call goes into the next batch instead of this loop.
        val removals = ArrayList(pendingRemovals)
        val adds = ArrayList(pendingAdds)
        pendingRemovals.clear()
        pendingAdds.clear()
        // Removals start before adds. Each holder joins running before its animation starts, so an
        // end that arrives immediately still finds it there.
        removals.forEach { running.add(it); animateRemoveImpl(it) }
        adds.forEach { running.add(it); animateAddImpl(it) }
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        ViewCompat.animate(item.itemView).cancel()
        // A holder that is still queued is reported finished without animating.
        if (pendingRemovals.remove(item)) dispatchRemoveFinished(item)
        // A queued add gets alpha 1, so it is not left at the starting look that resetViewAlpha
        // set.
        if (pendingAdds.remove(item)) {
            item.itemView.alpha = 1F
            dispatchAddFinished(item)
        }
        finishIfDone()
    }

    /**
     * Loops over a new combined list, so endAnimation removing holders from the originals does not
     * disturb the iteration.
     */
    override fun endAnimations() {
        (pendingRemovals + pendingAdds + running).forEach { endAnimation(it) }
        dispatchAnimationsFinished()
    }

    override fun isRunning(): Boolean = pendingRemovals.isNotEmpty() || pendingAdds.isNotEmpty() || running.isNotEmpty()

    private fun finishIfDone() {
        // Reports the end of the batch only when all three lists are empty.
        if (!isRunning) dispatchAnimationsFinished()
    }

    inner class RemoveListener(private val holder: RecyclerView.ViewHolder) : ViewPropertyAnimatorListener {
        override fun onAnimationStart(view: View) = dispatchRemoveStarting(holder)

        override fun onAnimationEnd(view: View) {
            // Clears the listener so that the same view's next animation does not call back into
            // this one.
            ViewCompat.animate(view).setListener(null)
            // Restores alpha so the removed view looks normal when it is reused.
            view.alpha = 1F
            // The remove() check means a second end for the same holder reports nothing.
            if (running.remove(holder)) {
                dispatchRemoveFinished(holder)
                finishIfDone()
            }
        }

        override fun onAnimationCancel(view: View) {
            // Only restores alpha; it reports nothing itself.
            view.alpha = 1F
        }
    }

    inner class AddListener(private val holder: RecyclerView.ViewHolder) : ViewPropertyAnimatorListener {
        override fun onAnimationStart(view: View) = dispatchAddStarting(holder)

        override fun onAnimationEnd(view: View) {
            ViewCompat.animate(view).setListener(null)
            if (running.remove(holder)) {
                dispatchAddFinished(holder)
                finishIfDone()
            }
        }

        override fun onAnimationCancel(view: View) {
            view.alpha = 1F
        }
    }
}
