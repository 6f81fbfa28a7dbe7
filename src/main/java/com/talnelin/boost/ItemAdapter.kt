/*
 * Flattens a tree of rows into the list a RecyclerView shows: each top-level item, followed by the
 * children of expanded items, at every depth. updateDataSet rebuilds that flat list from scratch
 * and toggleExpansion edits it in place, and every position given to RecyclerView indexes it.
 * Items create and bind their own view holders; the adapter only finds the item for a view type
 * and forwards to it.
 */
package com.talnelin.boost

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows a list of [AbstractItem]s. An [ExpandableItem] that is expanded shows its children right
 * below itself; [toggleExpansion] opens or closes it.
 */
open class ItemAdapter<T>(items: List<T>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val shown = ArrayList<AbstractItem>()
    private val itemsByType = HashMap<Int, AbstractItem>()

    init {
        fill(items)
    }

    private fun fill(items: List<T>?) {
        shown.clear()
        // Every element must be an AbstractItem, or the cast throws. A null list leaves no rows.
        items?.forEach { collect(it as AbstractItem, shown) }
    }

    /** Adds [item] and, while it is expanded, its shown children. */
    private fun collect(item: AbstractItem, into: MutableList<AbstractItem>) {
        into.add(item)
        // A collapsed item's children are skipped together with all their descendants.
        if (item is ExpandableItem && item.isExpanded) item.children.forEach { collect(it as AbstractItem, into) }
    }

    /** Replaces the rows; [animate] animates the change of the row count instead of redrawing all. */
    fun updateDataSet(items: List<T>?, animate: Boolean) {
        val oldCount = shown.size
        fill(items)
        // Rows present in both counts are redrawn as changed, and only the difference is inserted
        // or removed at the end. Example: going from 5 rows to 3 removes positions 3 and 4 and
        // changes positions 0 to 2.
        if (animate && oldCount != shown.size) {
            if (oldCount > shown.size) notifyItemRangeRemoved(shown.size, oldCount - shown.size)
            else notifyItemRangeInserted(oldCount, shown.size - oldCount)
            notifyItemRangeChanged(0, minOf(oldCount, shown.size))
        } else {
            notifyDataSetChanged()
        }
    }

    fun getItem(position: Int): AbstractItem? = shown.getOrNull(position)

    fun toggleExpansion(position: Int) {
        val item = shown.getOrNull(position) ?: return
        if (item !is ExpandableItem) return
        val below = ArrayList<AbstractItem>()
        // below holds the item first and then its visible descendants, so below.size - 1 is the
        // number of rows under it.
        collect(item, below)
        if (item.isExpanded) {
            // Removing at the same index again and again pulls each following row forward, so this
            // drops exactly the rows under the item.
            repeat(below.size - 1) { shown.removeAt(position + 1) }
            item.isExpanded = false
            notifyItemRangeRemoved(position + 1, below.size - 1)
        } else {
            // The flag is set before collecting again, because collect only descends into expanded
            // items.
            item.isExpanded = true
            below.clear()
            collect(item, below)
            shown.addAll(position + 1, below.subList(1, below.size))
            notifyItemRangeInserted(position + 1, below.size - 1)
        }
        // The item's own row is rebound so it can show its new expanded state.
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = shown.size

    override fun getItemViewType(position: Int): Int {
        val item = shown[position]
        // The item is recorded per view type so that onCreateViewHolder can read it, which relies
        // on RecyclerView asking for the type before it creates a holder. Items that share a view
        // type must therefore also share their layout and holder kind.
        itemsByType[item.viewType] = item
        return item.viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = itemsByType.getValue(viewType)
        val view = LayoutInflater.from(parent.context).inflate(item.layoutRes, parent, false)
        return item.createViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A bind without payloads goes through the payload overload with an empty list.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        shown[position].bindViewHolder(this, holder, position, payloads)
    }
}
