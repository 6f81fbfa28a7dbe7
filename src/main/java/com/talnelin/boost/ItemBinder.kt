/*
 * Gives a row a way to report its own index.
 */
package com.talnelin.boost

/** A row that tells its place among the rows of its screen. */
interface ItemBinder {
    fun getIndex(): Int
}
