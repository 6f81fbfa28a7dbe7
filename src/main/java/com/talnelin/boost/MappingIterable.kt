package com.talnelin.boost

import kotlin.sequences.Sequence as ItemSequence

internal class MappingIterable<T, R>(

    val source: ItemSequence<T>,
    val transform: (T) -> R

) : ItemSequence<R> {

    /**
     * Lazy: transform runs once per next() call. Each iterator() call restarts the source.
     */
    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            val iterator = source.iterator()
            override fun hasNext() = iterator.hasNext()
            override fun next() = transform(iterator.next())
        }
    }
}
