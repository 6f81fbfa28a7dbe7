/*
 * A callback with no arguments; listeners read the new check state from the row.
 */
package com.talnelin.boost

/** Told when a row's check state changes. */
interface ChangeListener {
    fun onChange()
}
