/*
 * Read-only reversed view over an ArrayList. Index i reads lastIndex - i, so with size 3, index 0
 * reads item 2.
 */
package com.talnelin.boost

import java.util.ArrayList

class ReversedList<T>(private val items: ArrayList<T>) : AbstractList<T>() {
    override val size: Int get() = items.size

    override fun get(index: Int): T {
        if (index !in 0..lastIndex) {
            throw IndexOutOfBoundsException("Element index $index must be in range [${0..lastIndex}].")
        }
        return items[lastIndex - index]
    }
}
