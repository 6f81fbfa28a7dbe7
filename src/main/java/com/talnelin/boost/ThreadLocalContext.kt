/*
 * Sets a ThreadLocal to a fixed value while a coroutine runs on a thread. The coroutine machinery
 * calls updateThreadContext when the coroutine resumes, and restoreThreadContext with the returned
 * old value when it leaves, which puts back the thread's earlier value.
 */
package com.talnelin.boost

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ThreadLocalContext<T>(private val value: T, private val threadLocal: ThreadLocal<T>) :
    ThreadContextElement<T> {
    override val key: CoroutineContext.Key<*> = ThreadLocalKey(threadLocal)

    override fun <R> fold(initial: R, operation: Function2<R, CoroutineContext.Element, R>)
        : R = operation.invoke(initial, this)

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (this.key == key) this as E else null

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (this.key == key) EmptyCoroutineContext else this

    override fun toString(): String = "ThreadLocal(value=$value, threadLocal = $threadLocal)"

    /**
     * Returns the thread's earlier value, which restoreThreadContext later receives as oldState.
     */
    override fun updateThreadContext(context: CoroutineContext): T {
        val oldState = threadLocal.get()
        threadLocal.set(value)
        return oldState
    }

    override fun restoreThreadContext(context: CoroutineContext, oldState: T) {
        threadLocal.set(oldState)
    }
}
