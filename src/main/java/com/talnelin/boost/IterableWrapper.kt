/*
 * Exposes any Iterable as a Sequence by handing out the source's own iterator each time.
 */
package com.talnelin.boost

class IterableWrapper(private val source: Iterable<Any?>) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = source.iterator()
}
