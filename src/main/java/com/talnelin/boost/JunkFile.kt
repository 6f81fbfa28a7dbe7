/*
 * Represents one junk row that can be expanded and checked. Its files sit in children, its size is
 * their sum, and its check state is what the group reads. Binding fills in the title, the size and
 * the file names joined by newlines, shows the names only while the row is expanded, and sets up
 * two clicks. The box flips the state and calls the group's onChange, and the row hands the holder
 * to ClickDispatcher. The expanded flag lives in the item rather than the holder, so a rebind
 * restores it.
 */
package com.talnelin.boost

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.view.ThreeStateView
import com.oh.clean.data.FileJunkInfo

/**
 * A junk row: the finds of one junk rule in one folder ([title]). Tapping it shows or hides their
 * names (ClickDispatcher 8); its check box checks or clears it for the clean.
 */
class JunkFile(val group: JunkGroupItem, val title: String) : AbstractItem() {

    val children: MutableList<FileJunkInfo> = ArrayList()

    // 0: checked, 1: not checked, as ThreeStateView shows them.
    private var checkState = 0
    private var expanded = false

    /**
     * Worked out from the children on every call, so adding files changes it at once.
     */
    fun getSize(): Long = children.sumOf { it.size }

    fun getCheckState(): Int = checkState

    /**
     * Does not redraw the box; the change shows at the next bind.
     */
    fun setCheckState(state: Int) {
        checkState = state
    }

    override fun getLayoutRes(): Int = R.layout.junk_clean_file_item

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>?): RecyclerView.ViewHolder =
        ItemViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>?, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        holder as ItemViewHolder
        holder.titleView.text = title
        holder.sizeView.text = FileSizeUtils.formatSize(getSize())
        holder.detailView.text = children.joinToString("\n") { it.name }
        holder.detailView.visibility = if (expanded) View.VISIBLE else View.GONE
        holder.checkView.setState(checkState)
        holder.checkView.setOnClickListener {
            // The click only flips between 0 and 1, so any other state set from outside becomes 0.
            checkState = if (checkState == 0) 1 else 0
            holder.checkView.setState(checkState)
            group.onChange()
        }
        holder.itemView.setOnClickListener(ClickDispatcher(holder, 8))
    }

    inner class ItemViewHolder(view: View, adapter: ItemAdapter<*>?) : BaseViewHolder(view, adapter) {
        /**
         * Each of these lookups must succeed; with a layout that lacks one of the ids, the !!
         * throws when the holder is made.
         */
        val titleView: TextView = view.findViewById(R.id.title_label)!!
        val sizeView: TextView = view.findViewById(R.id.size_label)!!
        val detailView: TextView = view.findViewById(R.id.detail_label)!!
        val checkView: ThreeStateView = view.findViewById(R.id.three_state_view)!!

        /**
         * As an inner class, the holder flips the item's own flag, and the detail view changes at
         * once without a rebind.
         */
        override fun toggleExpansion() {
            expanded = !expanded
            detailView.visibility = if (expanded) View.VISIBLE else View.GONE
        }
    }
}
