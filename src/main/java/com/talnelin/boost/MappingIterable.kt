/*
 * A lazy sequence that applies transform to each element of source only as that element is pulled.
 */
package com.talnelin.boost

internal class MappingIterable<T, R>(

    val source: Sequence<T>,
    val transform: (T) -> R

) : Sequence<R> {

    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            /**
             * Each iterator call opens a fresh source iterator, so the sequence can be iterated
             * again whenever source allows it.
             */
            val iterator = source.iterator()
            override fun hasNext() = iterator.hasNext()
            override fun next() = transform(iterator.next())
        }
    }
}
