/*
 * A static sort for Java callers; sortWith is stable, so equal elements keep their order.
 */
package com.talnelin.boost

object CollectionUtils {
    @JvmStatic
    fun <T> sortInPlace(list: MutableList<T>, comparator: Comparator<in T>) {
        list.sortWith(comparator)
    }
}
