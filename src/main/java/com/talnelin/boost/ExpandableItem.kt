/*
 * The open state and child rows an adapter needs to expand a row.
 */
package com.talnelin.boost

/** A row that can open to show [children] (rows of the same adapter) right below itself. */
interface ExpandableItem {
    var isExpanded: Boolean
    val children: List<Any>
}
