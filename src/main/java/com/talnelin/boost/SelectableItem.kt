/*
 * A generic list row that shows a title and, on each bind, attaches ClickListener type 16 to the
 * whole row.
 */
package com.talnelin.boost

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R

/** A list row for [item]; a click hands [item] to [onSelected]. */
class SelectableItem<T>(@JvmField val item: T, val title: CharSequence, @JvmField val onSelected: (T) -> Unit) : AbstractItem() {
    override fun getLayoutRes(): Int = R.layout.item_text_row

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = BaseViewHolder(view, adapter)

    /**
     * The cast requires item_text_row's root view to be a TextView; any other root throws at bind
     * time.
     */
    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        (holder.itemView as TextView).text = title
        holder.itemView.setOnClickListener(ClickListener(this, 16))
    }
}
