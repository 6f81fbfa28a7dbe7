package com.talnelin.boost

abstract class LambdaContinuation(
    override val arity: Int,
    completion: ContinuationEntry<Any?>?
) : ContinuationImpl(completion), ArityLambda<Any> {

    constructor(arity: Int) : this(arity, null)

    /**
     * With no completion, renders as a lambda signature. Otherwise uses the continuation form.
     */
    override fun toString() = if (completion == null)
        LambdaRenderer.render(this) else super.toString()
}
