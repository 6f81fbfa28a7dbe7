/*
 * Base item for rows of one file: subclasses decide checked, and bind fills the name, the
 * formatted size and the check state, then routes clicks through the holder.
 */
package com.talnelin.boost

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.modules.newstorageclean.FileInfo

/** A row of one file: check box, name and size; a click on the row opens the file. */
abstract class FileRowItem(@JvmField val fileInfo: FileInfo) : AbstractItem() {
    /** The holder this item is bound to, or null while it is off screen. */
    var holder: FileItemHolder? = null

    abstract fun checked(): Boolean

    override fun getLayoutRes(): Int = R.layout.storage_file_row

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = FileItemHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        holder as FileItemHolder
        this.holder = holder
        // The click dispatcher reads the file from the holder, so it is set on every bind.
        holder.fileInfo = fileInfo
        holder.binding.nameView.text = fileInfo.name
        holder.binding.sizeView.text = FileSizeUtils.formatSize(fileInfo.size)
        // State 0 shows checked and state 1 unchecked.
        holder.binding.checkStateView.setState(if (checked()) 0 else 1)
        holder.itemView.setOnClickListener(ClickDispatcher(holder, 18))
    }
}
