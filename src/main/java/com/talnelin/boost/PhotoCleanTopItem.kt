/*
 * Header row for the photo-cleaning list that shows a total count and a total size. Callers set
 * totalCount and totalSize, and each bind formats both with the warning colour. createViewHolder
 * builds the binding from views found by ID and fails if one is missing. Equality is by identity.
 */
package com.talnelin.boost

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.oh.app.R

class PhotoCleanTopItem(private val context: Context) : AbstractItem() {

    /**
     * Built once per item from the warning colour and reused on every bind.
     */
    private val warningSpan = ForegroundColorSpan(
        ContextCompat.getColor(
            context,
            R.color.junk_clean_warning_color
        )
    )

    var totalCount = 0
    var totalSize = 0L

    class TopViewHolder(val binding: PhotoCleanTopBinding, adapter: ItemAdapter<*>) :
        BaseViewHolder(binding.root, adapter, false)

    override fun bindViewHolder(
        adapter: ItemAdapter<*>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        holder as TopViewHolder

        holder.binding.tvTotalCount.text = FileSizeUtils.formatColoredText(
            if (totalCount == 1) {
                R.string.photo_clean_total_count_single
            } else {
                R.string.photo_clean_total_count
            }, R.color.junk_clean_warning_color, totalCount
        )

        val totalSizeText = FileSizeUtils.formatSize(totalSize, false)
        holder.binding.tvTotalSize.text = SpannableString(
            context.getString(
                R.string.photo_clean_total_size,
                totalSizeText
            )
        ).apply {
            // Colours the first totalSizeText.length characters of the formatted string. For
            // example, "12 MB" colours characters 0 to 4.
            setSpan(warningSpan, 0, totalSizeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }



    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder {
        // id always names the view currently being looked up, so the exception names the first one
        // missing. For example, if tv_total_count is found but tv_total_size is not, the exception
        // reports tv_total_size.
        var id = R.id.tv_total_count
        val tvTotalCount = ViewBindings.findChildViewById<TextView>(view, R.id.tv_total_count)
        if (tvTotalCount != null) {
            id = R.id.tv_total_size
            val tvTotalSize = ViewBindings.findChildViewById<TextView>(view, R.id.tv_total_size)
            if (tvTotalSize != null) {
                val binding = PhotoCleanTopBinding(view as LinearLayout, tvTotalCount, tvTotalSize)
                return TopViewHolder(binding, adapter)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * Identity only, so two headers with equal totals still count as different items.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun getLayoutRes(): Int {
        return R.layout.photo_clean_top_item
    }


}
