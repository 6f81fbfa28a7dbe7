/*
 * Base for coroutine lambdas that are both continuations and functions of a fixed arity.
 */
package com.talnelin.boost

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class LambdaContinuation(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion), FunctionBase<Any> {

    constructor(arity: Int) : this(arity, null)

    /**
     * With no completion it prints as a lambda through Reflection; otherwise it uses the
     * continuation's own string.
     */
    override fun toString() = if (completion == null)
        Reflection.renderLambdaToString(this) else super.toString()
}
