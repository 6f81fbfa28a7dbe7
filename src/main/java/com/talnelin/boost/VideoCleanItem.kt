/*
 * A list row on the video clean screen showing a title and an item count, with the subtitle,
 * detail and delete button hidden. Clicks on the delete and clean buttons go to listener objects
 * that receive this item. count is read during bindViewHolder, so a new count appears only after
 * the row is bound again.
 */
package com.talnelin.boost

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R

class VideoCleanItem(
    val context: Context,
    val title: String,
    val onDelete: () -> Unit
) : AbstractItem() {

    override fun getLayoutRes(): Int {
        return R.layout.video_clean_common_item
    }

    override fun createViewHolder(
        view: View,
        adapter: ItemAdapter<*>
    ): RecyclerView.ViewHolder {
        return VideoCleanHolder(VideoCleanBinding.bind(view), adapter)
    }

    override fun bindViewHolder(
        adapter: ItemAdapter<*>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // The holder must come from createViewHolder; any other type throws ClassCastException.
        val holder = holder as VideoCleanHolder
        val binding = holder.binding
        binding.titleView.text = title
        binding.subtitleView.visibility = View.GONE
        // count fills the placeholder of video_clean_unit, so a count of 3 is formatted with 3.
        binding.countView.text = context.getString(R.string.video_clean_unit, count)
        binding.detailView.visibility = View.GONE
        binding.deleteButton.visibility = View.GONE

        // The delete listener is attached even though the button was hidden above.
        binding.deleteButton.setOnClickListener(ClickHandler(this, 10))
        binding.cleanButton.setOnClickListener(ClickDispatcher(this, 14))
    }

    override fun hashCode(): Int {
        // The hash comes from the superclass, while equals below uses identity.
        return super.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }

    /**
     * Starts at 0, so the row shows a count of 0 until a value is set before binding.
     */
    var count: Int = 0
}
