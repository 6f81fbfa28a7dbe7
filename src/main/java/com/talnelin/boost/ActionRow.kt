package com.talnelin.boost

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R

/** A list row with a title; a click runs [onClick] when it is set. */
class ActionRow(val title: CharSequence, @JvmField var onClick: (() -> Unit)?) : AbstractItem() {
    override fun getLayoutRes(): Int = R.layout.item_text_row

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = BaseViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        (holder.itemView as TextView).text = title
        holder.itemView.setOnClickListener(ClickListener(this, 6))
    }
}
