package com.talnelin.boost

import kotlin.coroutines.Continuation as ContinuationEntry
import kotlin.jvm.internal.FunctionBase as ArityLambda
import kotlin.jvm.internal.Reflection

abstract class LambdaContinuation(
    override val arity: Int,
    completion: ContinuationEntry<Any?>?
) : ContinuationImpl(completion), ArityLambda<Any> {

    constructor(arity: Int) : this(arity, null)

    /**
     * With no completion, renders as a lambda signature. Otherwise uses the continuation form.
     */
    override fun toString() = if (completion == null)
        Reflection.renderLambdaToString(this) else super.toString()
}
