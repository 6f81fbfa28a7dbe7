/*
 * Wraps a ListItem and prints it as Removed[item].
 */
package com.talnelin.boost

class Removed(@JvmField val value: ListItem) {
    override fun toString(): String = "Removed[$value]"
}
