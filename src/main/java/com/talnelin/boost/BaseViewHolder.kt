/*
 * A holder that forwards expansion toggles to its adapter by position.
 */
package com.talnelin.boost

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row's holder; [toggleExpansion] opens or closes the row's group in its adapter. */
open class BaseViewHolder @JvmOverloads constructor(
    view: View,
    val adapter: ItemAdapter<*>?,
    val stickyHeader: Boolean = false
) : RecyclerView.ViewHolder(view) {

    open fun toggleExpansion() {
        val position = bindingAdapterPosition
        // A holder that is not bound to the adapter reports NO_POSITION, and then the toggle is
        // skipped.
        if (position != RecyclerView.NO_POSITION) adapter?.toggleExpansion(position)
    }
}
