/*
 * Coroutine context element wrapping a throwable, found under its companion KEY; fold applies the
 * operation to this one element.
 */
package com.talnelin.boost

import kotlin.coroutines.CoroutineContext

class FailureContext(val cause: Throwable) : CoroutineContext.Element {
    companion object KEY : CoroutineContext.Key<FailureContext>

    override val key: CoroutineContext.Key<*> get() = KEY

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return operation(initial, this)
    }
}
