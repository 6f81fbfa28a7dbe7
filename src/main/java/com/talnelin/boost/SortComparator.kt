/*
 * Sorts by size, largest first, for one of two element types: type 4 casts both arguments to
 * JunkFile, and any other type casts them to FileJunkInfo.
 */
package com.talnelin.boost

import com.oh.clean.data.FileJunkInfo

/** Biggest first: type 4 orders a junk group's JunkFile rows, type 3 a row's own FileJunkInfos. */
class SortComparator(private val type: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (type) {
        // b is compared with a, which reverses the natural order. For sizes 5 and 9, the
        // comparison is 9 against 5, so the 9 sorts first.
        4 -> (b as JunkFile).getSize().compareTo((a as JunkFile).getSize())
        else -> (b as FileJunkInfo).size.compareTo((a as FileJunkInfo).size)
    }
}
