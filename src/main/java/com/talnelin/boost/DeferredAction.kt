/*
 * A deferred call picked by type code; any code other than 15 runs nothing.
 */
package com.talnelin.boost

/** Runs after an animation ends; type 15 removes the [SwipeItem] that slid out. */
class DeferredAction(private val target: Any, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            15 -> (target as SwipeItem).remove()
        }
    }
}
