/*
 * Shows a single-choice list inside one RecyclerView row. Every bind clears the row's container
 * and inflates one platform single-choice line per option, checking the line whose value equals
 * selectedValue. Each line's click goes to ActionClickListener case 0 with the item and a small
 * holder of that option. The item's own view holder is a plain BaseViewHolder.
 */
package com.talnelin.boost

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R

/** A group of choices of which one, [selectedValue], is checked; a click on another calls [onOptionSelected]. */
class OptionListItem(val options: List<Option>, @JvmField var selectedValue: Int, @JvmField val onOptionSelected: () -> Unit) :
    AbstractItem() {

    class Option(@JvmField val value: Int, val title: CharSequence)

    /** One choice's row. */
    class ViewHolder(@JvmField val option: Option)

    override fun getLayoutRes(): Int = R.layout.item_option_list

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = BaseViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // The layout's root must be a ViewGroup, or the cast throws.
        val group = holder.itemView as ViewGroup
        // The lines are rebuilt on every bind, so old lines and their listeners do not pile up
        // when a holder is reused.
        group.removeAllViews()
        for (option in options) {
            val row = LayoutInflater.from(group.context)
                .inflate(android.R.layout.simple_list_item_single_choice, group, false) as CheckedTextView
            row.text = option.title
            // If options repeat a value, more than one line is checked; if selectedValue matches
            // no option, no line is checked.
            row.isChecked = option.value == selectedValue
            row.setOnClickListener(ActionClickListener(0, this, ViewHolder(option)))
            group.addView(row)
        }
    }
}
