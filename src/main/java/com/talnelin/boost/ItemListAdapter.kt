/*
 * Defines the checkable rows of the file list screen: single file rows, a grid variant of them,
 * and a group header above them. A row keeps its check state as 0 for checked and 1 for not, and
 * the header works out its three-state box from its children's states. Every change, whether from
 * a row or from the header, ends in the onChange callback that the screen supplies so it can
 * refresh. The header changes its children's states but does not redraw them itself.
 */
package com.talnelin.boost

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.modules.newstorageclean.FileInfo

/** A file row of the item list; its check box is ClickListener 22. */
open class ItemListAdapter(fileInfo: FileInfo, @JvmField val onChange: () -> Unit) : FileRowItem(fileInfo) {
    /** 0 checked, 1 not. */
    var checkState = 1

    open class ViewHolder(view: View, adapter: ItemAdapter<*>) : FileItemHolder(view, adapter) {
        /**
         * Set on each bind, so a click acts on the row the holder currently shows. Before the
         * first bind it is null, and clicks do nothing.
         */
        var item: ItemListAdapter? = null

        /** Toggles the row's check and tells the screen. */
        fun onClicked() {
            val item = item ?: return
            item.checkState = if (item.checkState == 0) 1 else 0
            // The box is updated here directly rather than through a rebind.
            binding.checkStateView.setState(item.checkState)
            item.onChange()
        }
    }

    override fun checked() = checkState == 0

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        super.bindViewHolder(adapter, holder, position, payloads)
        holder as ViewHolder
        // item is set before the listener, so the click reaches this row.
        holder.item = this
        holder.binding.checkStateView.setOnClickListener(ClickListener(holder, 22))
    }
}

/** A photo tile of the item list, three to a line; its check box is ClickListener 23. */
class ItemGridAdapter(fileInfo: FileInfo, onChange: () -> Unit) : ItemListAdapter(fileInfo, onChange) {
    class ViewHolder(view: View, adapter: ItemAdapter<*>) : ItemListAdapter.ViewHolder(view, adapter)

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        /**
         * The parent's bind runs first and sets case 22; the line below then replaces that
         * listener with case 23.
         */
        super.bindViewHolder(adapter, holder, position, payloads)
        (holder as ViewHolder).binding.checkStateView.setOnClickListener(ClickListener(holder, 23))
    }
}

/** A folder of the item list above its rows; a tap on its check box checks or clears them all (ClickListener's last case). */
class ItemGroupAdapter(private val title: String, private val onChange: () -> Unit) : AbstractItem(), ExpandableItem {
    override var isExpanded = true
    override var children = ArrayList<ItemListAdapter>()

    inner class ViewHolder(view: View, adapter: ItemAdapter<*>) : BaseViewHolder(view, adapter) {
        val binding = FileRowBinding(view)

        fun onClicked() {
            // If every child is checked, all are cleared; otherwise all become checked. With no
            // children, all() is true, so the state 1 is applied to no rows.
            val state = if (children.all { it.checkState == 0 }) 1 else 0
            children.forEach { it.checkState = state }
            onChange()
        }
    }

    override fun getLayoutRes() = R.layout.storage_group_row

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        holder as ViewHolder
        holder.binding.nameView.text = title
        // The size is the sum of all children, whether checked or not.
        holder.binding.sizeView.text = FileSizeUtils.formatSize(children.sumOf { it.fileInfo.size })
        val checked = children.count { it.checkState == 0 }
        // State 2 is the mixed one: some, but not all, children checked. With no children the
        // count is 0, so the box shows unchecked.
        holder.binding.checkStateView.setState(if (checked == 0) 1 else if (checked == children.size) 0 else 2)
        holder.binding.checkStateView.setOnClickListener(ClickListener(holder, 24))
    }
}
