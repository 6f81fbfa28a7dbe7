/*
 * Decides, through one atomic three-state field, whether a scoped coroutine's caller suspends or
 * gets the result at once. Whichever of getResult and afterResume first moves _decision out of
 * UNDECIDED wins. If completion wins, getResult returns the state inline; if the caller suspends
 * first, completion resumes the intercepted continuation.
 */
package com.talnelin.boost

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

private const val UNDECIDED = 0
private const val SUSPENDED = 1
private const val RESUMED = 2

class CancellableResume<T>(
        delegate: Continuation<T>,
        context: CoroutineContext
) : ScopeCoroutine<T>(delegate, context) {
    @Volatile
    private var _decision = UNDECIDED

    companion object {
        /**
         * The field updater gives compare-and-set on _decision without an extra atomic object per
         * instance; the name string must match the property.
         */
        @JvmField
        val DECISION_UPDATER = AtomicIntegerFieldUpdater.newUpdater<CancellableResume<*>>(
                CancellableResume::class.java, "_decision"
        )
    }

    override fun afterResume(state: Any?) {
        // UNDECIDED means completion came before getResult, so returning lets getResult read the
        // state directly; only SUSPENDED needs a real resume.
        while (true) { // lock-free loop on decision
            when (_decision) {
                UNDECIDED -> if (DECISION_UPDATER.compareAndSet(this, UNDECIDED, RESUMED)) return
                SUSPENDED -> break // continue - resume
                else -> throw IllegalStateException("Already resumed")
            }
        }

        // actually resume
        resumeCancellableWith(intercepted(uCont), recoverResult(state), null)
    }

    override fun afterCompletion(state: Any?) {
        afterResume(state)
    }

    fun getResult(): Any? {
        while (true) { // lock-free loop on decision
            when (_decision) {
                UNDECIDED -> if (DECISION_UPDATER.compareAndSet(this, UNDECIDED, SUSPENDED)) return COROUTINE_SUSPENDED
                RESUMED -> break // continue - it is already resumed
                else -> throw IllegalStateException("Already suspended")
            }
        }

        // Reached only after RESUMED, so the state is final; an exceptional completion is rethrown
        // instead of returned.
        val state = unboxState(currentState())
        if (state is CompletedExceptionally) throw state.cause
        return state
    }
}
