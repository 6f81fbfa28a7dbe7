/*
 * Declares an iterator whose hasNext may suspend while next is a plain call.
 */
package com.talnelin.boost

interface ChannelIterator<out E> {

    suspend operator fun hasNext(): Boolean

    operator fun next(): E
}
