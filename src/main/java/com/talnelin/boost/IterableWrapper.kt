package com.talnelin.boost

import kotlin.sequences.Sequence as ItemSequence

class IterableWrapper(private val source: Iterable<Any?>) : ItemSequence<Any?> {
    /**
     * Delegates to source, so it can be traversed again when source allows it.
     */
    override fun iterator(): Iterator<Any?> = source.iterator()
}
