/*
 * Click handler whose action depends on type; only type 6 does anything, and every other type
 * ignores the click.
 */
package com.talnelin.boost

import android.view.View

/** Check-box clicks; type 6: a junk group's box checks all its rows, or clears them when all are checked. */
class ToggleClickListener(private val type: Int, private val target: Any, private val data: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            6 -> {
                val holder = target as JunkGroupItem.GroupHolder
                val group = data as JunkGroupItem
                // A state of 0 becomes 1, and any other value becomes 0.
                val state = if (holder.checkView.getState() == 0) 1 else 0
                // The rows are set before the box, and group.onChange() runs last, so it sees the
                // new row states.
                group.children.forEach { it.setCheckState(state) }
                holder.checkView.setState(state)
                group.onChange()
            }
        }
    }
}
