/*
 * A list row for one group of junk files, showing the group's icon, title, the total size of its
 * children and a three-state checkbox, with the children shown as rows below it when expanded.
 * bindViewHolder derives the size and check state from children each time it runs, so after
 * children change the row shows new values only once it is bound again. Clicks on the row and on
 * the checkbox go to listener objects that receive this item, and onChange calls are passed on to
 * listener.
 */
package com.talnelin.boost

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.common.R as CommonR
import com.oh.app.view.ThreeStateView

class JunkGroupItem(
    val context: Context,
    val title: String,
    val iconRes: Int
) : AbstractItem(), ExpandableItem, ChangeListener {

    /**
     * Receives the onChange calls this item passes on; while it is null they are dropped.
     */
    var listener: ChangeListener? = null

    override fun onChange() {
        listener?.onChange()
    }

    override fun getLayoutRes(): Int {
        return R.layout.junk_clean_group_header_item
    }

    override fun getViewType(): Int {
        // Every group row uses view type 0.
        return 0
    }

    override fun createViewHolder(
        view: View,
        adapter: ItemAdapter<*>?
    ): RecyclerView.ViewHolder {
        return GroupHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: ItemAdapter<*>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The holder must come from createViewHolder; any other type throws ClassCastException
        // here.
        holder as GroupHolder

        // set background
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape_card_bg_top_rounded)
        } else if (position == adapter.itemCount - 1) {
            if (isExpanded) {
                holder.itemView.setBackgroundResource(CommonR.color.white_color)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.shape_card_bg_bottom_rounded)
            }
        } else {
            holder.itemView.setBackgroundResource(CommonR.color.white_color)
        }

        // icon
        holder.iconView.setImageResource(iconRes)

        // title
        holder.titleView.text = title

        // size
        var totalSize = 0L
        // Sums getSize over all children; with no children the label shows a formatted zero.
        children.forEach {
            totalSize += it.getSize()
        }
        holder.sizeView.text = FileSizeUtils.formatSize(totalSize, false)

        // Checkbox
        var checkedCount = 0
        // Counts the children whose check state is 0.
        children.forEach {
            if (it.getCheckState() == 0) {
                ++checkedCount
            }
        }
        // No child in state 0 gives 1, all of them gives 0, and anything else gives 2. For
        // example, 2 of 5 gives 2, and an empty group gives 1 because the zero test comes first.
        holder.checkView.setState(
            if (checkedCount == 0) 1 else if (checkedCount == children.size) 0 else 2
        )
        holder.checkboxContainer.setOnClickListener(ToggleClickListener(6, holder, this))

        // arrow
        if (isExpanded) {
            // This repeats the background choice for the last row, so the call here decides that
            // row's background.
            holder.arrowView.setImageResource(CommonR.drawable.svg_arrow_up)
            if (position == adapter.itemCount - 1) {
                holder.itemView.setBackgroundResource(CommonR.color.white_color)
            }
        } else {
            holder.arrowView.setImageResource(CommonR.drawable.svg_arrow_down)
            if (position == adapter.itemCount - 1) {
                holder.itemView.setBackgroundResource(R.drawable.shape_card_bg_bottom_rounded)
            }
        }

        // click
        holder.itemView.setOnClickListener(ActionClickListener(3, holder, this))

        // bottom line
        if (isExpanded) {
            // INVISIBLE rather than GONE, so the line still takes up its space when the group is
            // expanded.
            holder.bottomLine.visibility = View.INVISIBLE
        } else {
            holder.bottomLine.visibility = View.VISIBLE
        }

        // Set on every bind, so a reused holder shows these views whatever an earlier bind did to
        // them.
        holder.arrowView.visibility = View.VISIBLE
        holder.sizeView.visibility = View.VISIBLE
        holder.checkboxContainer.visibility = View.VISIBLE
    }

    override var isExpanded: Boolean = false
    override val children: ArrayList<JunkFile> = arrayListOf()

    fun sortChildren() {
        // Sorts the group's children with the comparator built from 4, then each child's own
        // children with the one built from 3.
        CollectionUtils.sortInPlace(children, SortComparator(4))
        children.forEach {
            CollectionUtils.sortInPlace(it.children, SortComparator(3))
        }
    }

    override fun hashCode(): Int {
        // Mixes in mutable state (isExpanded, children, listener), so the hash changes when the
        // group expands or its children change. 1231 and 1237 are the values Boolean.hashCode
        // uses.
        var result = context.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + (if (isExpanded) 1231 else 1237)
        result = result * 31 + children.hashCode()
        result = result * 31 + (listener?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        // Items are equal only to themselves.
        return this === other
    }

    inner class GroupHolder(view: View, adapter: ItemAdapter<*>?) :
        BaseViewHolder(view, adapter) {

        /**
         * Each lookup uses !!, so a layout missing any of these ids fails as soon as the holder is
         * created.
         */
        val iconView: AppCompatImageView = view.findViewById(R.id.icon_image_view)!!
        val titleView: TextView = view.findViewById(R.id.title_label)!!
        val arrowView: AppCompatImageView = view.findViewById(R.id.arrow_image_view)!!
        val sizeView: TextView = view.findViewById(R.id.size_label)!!
        val checkView: ThreeStateView = view.findViewById(R.id.three_state_view)!!
        val checkboxContainer: ViewGroup = view.findViewById(R.id.checkbox_container)!!
        val bottomLine: View = view.findViewById(R.id.bottom_line)!!

    }
}
