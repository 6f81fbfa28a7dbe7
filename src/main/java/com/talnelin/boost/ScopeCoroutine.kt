/*
 * Continuation base that stores each completion as one state value and passes it to an overridable
 * hook. A success is stored as the bare value, a failure as a CompletedExceptionally wrapper.
 * recoverResult turns that state back into a Result. The remaining helpers forward to the standard
 * continuation calls or return their input unchanged.
 */
package com.talnelin.boost

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted

/**
 * Base of CancellableResume: a continuation that records how it completed (the value, or
 * CompletedExceptionally for an exception) and hands that state to afterResume; uCont is the
 * continuation it resumes.
 */
open class ScopeCoroutine<T>(@JvmField val uCont: Continuation<T>, override val context: CoroutineContext) : Continuation<T> {
    /**
     * Volatile, so a state written by resumeWith on one thread is visible to currentState() on
     * another.
     */
    @Volatile
    private var state: Any? = null

    override fun resumeWith(result: Result<T>) {
        // The wrapper keeps a failure apart from a Throwable that was returned as a normal value.
        // A successful null is stored as null.
        val s = result.exceptionOrNull()?.let { CompletedExceptionally(it) } ?: result.getOrNull()
        state = s
        // The state is stored before the hook runs, so afterResume can read it back through
        // currentState().
        afterResume(s)
    }

    /** Called after a resume, with the recorded state. */
    open fun afterResume(state: Any?) {}

    /** Called on completion, with the final state. */
    open fun afterCompletion(state: Any?) {}

    fun intercepted(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()

    /**
     * For example, CompletedExceptionally(e) gives Result.failure(e). Any other state, null
     * included, is cast to T unchecked, so a wrong type fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun recoverResult(state: Any?): Result<T> =
        if (state is CompletedExceptionally) Result.failure(state.cause) else Result.success(state as T)

    fun resumeCancellableWith(continuation: Continuation<T>, result: Result<T>, onCancellation: ((Throwable) -> Unit)?) =
        continuation.resumeWith(result)

    fun currentState(): Any? = state

    fun unboxState(state: Any?): Any? = state
}

/** Completion state of a continuation that ended with an exception. */
class CompletedExceptionally(@JvmField val cause: Throwable)
