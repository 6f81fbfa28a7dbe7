/*
 * Describes a range by a start and an inclusive end, both comparable values of one type.
 */
package com.talnelin.boost

interface ClosedRange<T : Comparable<T>> {
    val start: T
    val endInclusive: T
}
