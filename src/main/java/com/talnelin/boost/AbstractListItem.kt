package com.talnelin.boost

import androidx.recyclerview.widget.RecyclerView

/** An item whose bind hook is [bindView]. */
abstract class AbstractListItem : AbstractItem() {

    abstract fun bindView(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        bindView(adapter, holder, position, payloads)
    }
}
