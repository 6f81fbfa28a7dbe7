/*
 * A job state on an empty list head that is always active and serves as its own root.
 */
package com.talnelin.boost

class EmptyActiveJob : LinkedNodeHead(), JobState {
    override val isActive: Boolean get() = true
    override val rootJob: EmptyActiveJob get() = this
    override fun toString(): String = super.toString()
}
