package com.talnelin.boost

import kotlin.coroutines.CoroutineContext as CoroutineContextHolder

interface Continuation<in T> {
    val context: CoroutineContextHolder
    /**
     * Success and failure share one untyped result argument.
     */
    fun resumeWith(result: Any?)
}
