/*
 * Holders of view references for three list layouts. The first two receive views that were already
 * found. VideoCleanBinding finds its own views under root, and VideoCleanHolder wraps such a
 * binding in a BaseViewHolder.
 */
package com.talnelin.boost

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.oh.app.R
import com.oh.app.view.TypefaceTextView

/** Views of photo_clean_top_item. */
class PhotoCleanTopBinding(val root: LinearLayout, val tvTotalCount: TextView, val tvTotalSize: TextView)

/** Views of space_clean_home_recommend_item. */
class RecommendItemBinding(
    val root: LinearLayout, val btnAction: Button, val ivIcon: ImageView, val tvDesc: TypefaceTextView, val tvTitle: TextView
)

/** Views of video_clean_common_item. */
class VideoCleanBinding(val root: View) {
    /**
     * Every lookup runs at construction and throws if an id is missing, so a layout mismatch
     * surfaces as soon as the binding is made.
     */
    val titleView: TextView = root.findViewById(R.id.title_view)!!
    val subtitleView: View = root.findViewById(R.id.subtitle_view)!!
    val countView: TextView = root.findViewById(R.id.count_view)!!
    val detailView: View = root.findViewById(R.id.detail_view)!!
    val deleteButton: View = root.findViewById(R.id.delete_button)!!
    val cleanButton: View = root.findViewById(R.id.clean_button)!!

    companion object {
        /**
         * Does the same as the constructor; the static form lets Java call
         * VideoCleanBinding.bind(view).
         */
        @JvmStatic
        fun bind(view: View) = VideoCleanBinding(view)
    }
}

/**
 * Uses binding.root as the holder's item view, so the binding and the holder share one view.
 */
class VideoCleanHolder(val binding: VideoCleanBinding, adapter: ItemAdapter<*>) : BaseViewHolder(binding.root, adapter, false)
