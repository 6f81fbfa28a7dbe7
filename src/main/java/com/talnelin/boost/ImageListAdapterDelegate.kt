/*
 * Wraps an ImageData as a checkable file row of the photo cleaner. It reuses FileRowItem's binding
 * and adds only a check state, a listener field and the check box's click hook.
 */
package com.talnelin.boost

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.modules.newstorageclean.FileInfo
import com.oh.app.view.ThreeStateView

/** A photo row of the photo cleaner; its check box is ActionClickListener 5. */
class ImageListAdapterDelegate(val image: ImageData) : FileRowItem(FileInfo(image.path, image.size, 1)) {
    /** 0 checked, 1 not. */
    @JvmField
    var checkState = 1
    @JvmField
    var checkStateListener: ItemState? = null

    class ViewHolder(view: View, adapter: ItemAdapter<*>) : FileItemHolder(view, adapter) {
        @JvmField
        val threeStateView: ThreeStateView = binding.checkStateView
    }

    override fun checked() = checkState == 0

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        super.bindViewHolder(adapter, holder, position, payloads)
        (holder as ViewHolder).threeStateView.setOnClickListener(ActionClickListener(5, this, holder))
    }
}
