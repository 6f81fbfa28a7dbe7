/*
 * Makes a file row checkable with a boolean. Checked shows as state 0 and unchecked as state 1,
 * and each toggle is reported through onCheckChanged.
 */
package com.talnelin.boost

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.modules.newstorageclean.FileInfo

/** A file row with a check flag; a tap on its check box toggles it and tells [onCheckChanged]. */
class LargeFileItem(fileInfo: FileInfo, private val onCheckChanged: () -> Any?) : FileRowItem(fileInfo) {
    @JvmField
    var isChecked = false

    override fun checked() = isChecked

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        super.bindViewHolder(adapter, holder, position, payloads)
        (holder as FileItemHolder).binding.checkStateView.setOnClickListener(View.OnClickListener {
            isChecked = !isChecked
            holder.binding.checkStateView.setState(if (isChecked) 0 else 1)
            onCheckChanged()
        })
    }
}
