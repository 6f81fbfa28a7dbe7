/*
 * A minimal base that keeps the continuation to resume; toString names the runtime subclass
 * through javaClass.
 */
package com.talnelin.boost

import kotlin.coroutines.Continuation

/** Base of LambdaContinuation: holds the continuation to resume when done (Kotlin's own is internal). */
abstract class ContinuationImpl(@JvmField val completion: Continuation<Any?>?) {
    override fun toString(): String = "Continuation at ${javaClass.name}"
}
