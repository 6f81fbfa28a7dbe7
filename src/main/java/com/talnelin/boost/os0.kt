package com.talnelin.boost

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted

/**
 * Base of CancellableResume: a continuation that records how it completed (the value, or tf for an
 * exception) and hands that state to Y; d is the continuation it resumes.
 */
open class os0<T>(@JvmField val d: Continuation<T>, override val context: CoroutineContext) : Continuation<T> {
    @Volatile
    private var state: Any? = null

    override fun resumeWith(result: Result<T>) {
        val s = result.exceptionOrNull()?.let { tf(it) } ?: result.getOrNull()
        state = s
        Y(s)
    }

    /** Called after a resume, with the recorded state. */
    open fun Y(state: Any?) {}

    /** Called on completion, with the final state. */
    open fun t(state: Any?) {}

    fun X(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()

    @Suppress("UNCHECKED_CAST")
    fun M(state: Any?): Result<T> = if (state is tf) Result.failure(state.a) else Result.success(state as T)

    fun d0(continuation: Continuation<T>, result: Result<T>, onCancellation: ((Throwable) -> Unit)?) =
        continuation.resumeWith(result)

    fun H(): Any? = state

    fun m0(state: Any?): Any? = state
}

/** Completion state of a continuation that ended with an exception. */
class tf(@JvmField val a: Throwable)
