/*
 * A callback with a single method for check-state changes, which Kotlin lambdas can stand in for.
 */
package com.talnelin.boost

/** Told when a row's or a group's check state changes. */
fun interface ItemState {
    fun onChanged()
}
