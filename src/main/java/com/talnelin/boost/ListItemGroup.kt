/*
 * A header row of the photo cleaner that sums the sizes of its photo rows and shows a three-state
 * box built from their checks. children is lateinit and must be assigned before the first bind, or
 * reading it throws. A click on the box goes to ActionClickListener case 4 with the group and its
 * holder.
 */
package com.talnelin.boost

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.view.ThreeStateView

/** A folder of photos in the photo cleaner, shown above its rows; its check box is ActionClickListener 4. */
class ListItemGroup(private val title: String) : AbstractItem(), ExpandableItem {
    override var isExpanded = true
    override lateinit var children: MutableList<ImageListAdapterDelegate>
    @JvmField
    var checkStateListener: ItemState? = null

    class ListItemHolder(view: View, adapter: ItemAdapter<*>) : BaseViewHolder(view, adapter) {
        val binding = FileRowBinding(view)
        @JvmField
        val threeStateView: ThreeStateView = binding.checkStateView
    }

    override fun getLayoutRes() = R.layout.storage_group_row

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = ListItemHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        holder as ListItemHolder
        holder.binding.nameView.text = title
        holder.binding.sizeView.text = FileSizeUtils.formatSize(children.sumOf { it.fileInfo.size })
        val checked = children.count { it.checkState == 0 }
        // Example with 5 photos: 2 checked gives state 2 (mixed), none checked gives 1, and all 5
        // give 0. An empty children list shows 1.
        holder.threeStateView.setState(if (checked == 0) 1 else if (checked == children.size) 0 else 2)
        holder.threeStateView.setOnClickListener(ActionClickListener(4, this, holder))
    }
}
