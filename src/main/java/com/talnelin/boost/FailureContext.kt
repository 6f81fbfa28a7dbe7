package com.talnelin.boost

import kotlin.coroutines.CoroutineContext as CoroutineContextHolder

class FailureContext(val cause: Throwable) : CoroutineContextHolder.Element {
    companion object KEY : CoroutineContextHolder.Key<FailureContext>

    override val key: CoroutineContextHolder.Key<*> get() = KEY

    /**
     * Visits only this element, so it folds as a one-element context.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContextHolder.Element) -> R): R {
        return operation(initial, this)
    }
}
