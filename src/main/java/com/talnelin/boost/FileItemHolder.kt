/*
 * Looks up the three views of a file or group row once, when the holder is created.
 */
package com.talnelin.boost

import android.content.Context
import android.view.View
import android.widget.TextView
import com.oh.app.R
import com.oh.app.modules.newstorageclean.FileInfo
import com.oh.app.view.ThreeStateView

/** Views of the file and group rows (layouts storage_file_row, storage_group_row). */
class FileRowBinding(val root: View) {
    /**
     * Each lookup throws if the layout lacks the id, so both row layouts need all three views.
     */
    val checkStateView: ThreeStateView = root.findViewById(R.id.check_state_view)!!
    val nameView: TextView = root.findViewById(R.id.name_view)!!
    val sizeView: TextView = root.findViewById(R.id.size_view)!!
}

/** Holder of a file row; a click on the row opens [fileInfo] in another app (ClickDispatcher 18). */
open class FileItemHolder(view: View, adapter: ItemAdapter<*>?) : BaseViewHolder(view, adapter) {
    val binding = FileRowBinding(view)
    /**
     * Set by FileRowItem.bindViewHolder; reading it before the first bind throws.
     */
    lateinit var fileInfo: FileInfo
    val context: Context get() = itemView.context
}
