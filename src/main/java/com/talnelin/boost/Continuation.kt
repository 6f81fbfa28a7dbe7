/*
 * Resumable callback carrying a coroutine context; resumeWith takes an untyped result.
 */
package com.talnelin.boost

import kotlin.coroutines.CoroutineContext

interface Continuation<in T> {
    val context: CoroutineContext
    fun resumeWith(result: Any?)
}
