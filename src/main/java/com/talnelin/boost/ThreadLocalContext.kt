package com.talnelin.boost

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext as CoroutineContextHolder
import kotlin.coroutines.EmptyCoroutineContext as EmptyContext
import kotlin.Function2 as FunctionTwo

class ThreadLocalContext<T>(private val value: T, private val threadLocal: ThreadLocal<T>) :
    ThreadContextElement<T> {
    /**
     * Keyed by the ThreadLocal, not the value. get and minusKey match against this key with ==.
     */
    override val key: CoroutineContextHolder.Key<*> = ThreadLocalKey(threadLocal)

    override fun <R> fold(initial: R, operation: FunctionTwo<R, CoroutineContextHolder.Element, R>)
        : R = operation.invoke(initial, this)

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContextHolder.Element> get(key: CoroutineContextHolder.Key<E>): E? =
        if (this.key == key) this as E else null

    override fun minusKey(key: CoroutineContextHolder.Key<*>): CoroutineContextHolder =
        if (this.key == key) EmptyContext else this

    override fun toString(): String = "ThreadLocal(value=$value, threadLocal = $threadLocal)"

    /**
     * Puts value into the thread local and returns the previous one, which restoreThreadContext
     * sets back.
     */
    override fun updateThreadContext(context: CoroutineContextHolder): T {
        val oldState = threadLocal.get()
        threadLocal.set(value)
        return oldState
    }

    override fun restoreThreadContext(context: CoroutineContextHolder, oldState: T) {
        threadLocal.set(oldState)
    }
}
