package com.talnelin.boost

interface Continuation<in T> {
    val context: CoroutineContextHolder
    /**
     * Success and failure share one untyped result argument.
     */
    fun resumeWith(result: Any?)
}
