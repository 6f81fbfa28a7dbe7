/*
 * A file row with no check box, whose click goes to a video-specific listener.
 */
package com.talnelin.boost

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.modules.newstorageclean.FileInfo

/** A video row of the video cleaner: a tap plays the video in another app (ClickListener 8). */
class FileItemView(@JvmField val context: Context, @JvmField val file: FileInfo) : FileRowItem(file) {
    override fun checked() = false

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // super must run first: it installs the open-file click dispatcher, which is then replaced
        // here.
        super.bindViewHolder(adapter, holder, position, payloads)
        (holder as FileItemHolder).binding.checkStateView.visibility = View.GONE
        holder.itemView.setOnClickListener(ClickListener(this, 8))
    }
}
