/*
 * Three RecyclerView item types. Each gives its layout, creates its own holder and binds the
 * item's state onto that holder. Holders look up their views once, when they are created. Each
 * bind reads only the item's own fields, such as expanded or selected, and installs a fresh click
 * listener that receives the holder and the item.
 */
package com.talnelin.boost

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R

/** A group row whose click opens or closes its [children] below it (ActionClickListener 1). */
class CollapsibleGroupItem<T : AbstractItem>(val title: CharSequence, override val children: List<T>) : AbstractItem(), ExpandableItem {
    /**
     * Starts collapsed. isExpanded reads and writes this same field, so the two names always
     * agree.
     */
    @JvmField
    var expanded = false

    override var isExpanded: Boolean
        get() = expanded
        set(value) {
            expanded = value
        }

    /**
     * Each findViewById with !! throws when the holder is created if the layout lacks that id, not
     * later at bind time.
     */
    class GroupHolder(view: View, adapter: ItemAdapter<*>) : BaseViewHolder(view, adapter) {
        @JvmField
        val titleView: TextView = view.findViewById<TextView>(R.id.group_title)!!
        @JvmField
        val arrowView: ImageView = view.findViewById<ImageView>(R.id.group_arrow)!!
        @JvmField
        val dividerView: View = view.findViewById<View>(R.id.group_divider)!!
    }

    override fun getLayoutRes(): Int = R.layout.alerts_group_item

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = GroupHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        holder as GroupHolder
        holder.titleView.text = title
        // When expanded, the arrow points down and the divider turns INVISIBLE. INVISIBLE keeps
        // the divider's space, so the row height stays the same across toggles.
        holder.arrowView.setImageResource(if (expanded) R.drawable.svg_arrow_down else R.drawable.svg_arrow_up)
        holder.dividerView.visibility = if (expanded) View.INVISIBLE else View.VISIBLE
        // A new listener is made on every bind because holders are reused for other rows, so the
        // listener always refers to the item bound last.
        holder.itemView.setOnClickListener(ActionClickListener(1, holder, this))
    }
}

/** A row whose click slides it out to the left and then removes it through [onRemove] (ActionClickListener 8). */
class SwipeItem(val title: CharSequence, private val onRemove: (SwipeItem) -> Unit) : AbstractItem() {

    class ViewHolder(view: View, adapter: ItemAdapter<*>) : BaseViewHolder(view, adapter) {
        @JvmField
        val contentView: TextView = view.findViewById<TextView>(R.id.swipe_content)!!
    }

    /**
     * The item does not remove itself; the owner's callback decides what removal means.
     */
    fun remove() = onRemove(this)

    override fun getLayoutRes(): Int = R.layout.alerts_swipe_item

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        holder as ViewHolder
        // Clears any offset left on this recycled holder, so a reused row does not appear shifted
        // off its place.
        holder.contentView.translationX = 0f
        holder.contentView.text = title
        holder.contentView.setOnClickListener(ActionClickListener(8, holder, this))
    }
}

/** A card that a click selects or clears (ActionClickListener default); the selected content shows at 0.8 scale. */
class SelectableCardItem(val title: CharSequence, @JvmField val selectionListener: SelectionListener) : AbstractItem() {
    /**
     * Starts cleared. Each bind shows it through the check box icon and the content scale.
     */
    @JvmField
    var selected = false

    /**
     * A fun interface, so Kotlin callers can pass a lambda. It takes no arguments, so the listener
     * must read the new state itself.
     */
    fun interface SelectionListener {
        fun onSelectionChanged()
    }

    /**
     * Groups the card's views so that ViewHolder exposes them through one field.
     */
    class Binding(view: View) {
        @JvmField
        val checkBox: ImageView = view.findViewById<ImageView>(R.id.card_check_box)!!
        @JvmField
        val contentView: TextView = view.findViewById<TextView>(R.id.card_content)!!
    }

    class ViewHolder(view: View, adapter: ItemAdapter<*>) : BaseViewHolder(view, adapter) {
        @JvmField
        val binding = Binding(view)
    }

    override fun getLayoutRes(): Int = R.layout.alerts_selectable_item

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        holder as ViewHolder
        holder.binding.contentView.text = title
        holder.binding.checkBox.setImageResource(if (selected) R.drawable.svg_check_box_selected else R.drawable.svg_check_box_unselected)
        // Both scale values are set on every bind, so a recycled holder does not keep another
        // card's 0.8 size.
        val scale = if (selected) 0.8f else 1f
        holder.binding.contentView.scaleX = scale
        holder.binding.contentView.scaleY = scale
        // Type -1 receives the item first and the holder second, the reverse of the order the
        // other two rows pass them in.
        holder.itemView.setOnClickListener(ActionClickListener(-1, this, holder))
    }
}
