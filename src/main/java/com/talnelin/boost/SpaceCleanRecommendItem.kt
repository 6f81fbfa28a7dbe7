/*
 * Recommendation row with an icon, a title, an estimated saving and an action button. size is
 * formatted into the description on each bind, so a change shows only after the row is bound
 * again. Row clicks and button clicks go to two listener objects, each given this item and its own
 * integer code. onClick is exposed as a plain field. createViewHolder checks four required views
 * and throws on the first one missing.
 */
package com.talnelin.boost

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.oh.app.R
import com.oh.app.view.TypefaceTextView

class SpaceCleanRecommendItem(
    @DrawableRes private val iconRes: Int,
    private val context: Context,
    private val title: String,
    @JvmField val onClick: () -> Unit
) : AbstractItem(), ItemBinder {

    /**
     * Formatted by FileSizeUtils.formatSize on each bind; it starts at 0 until a caller sets it.
     */
    var size = 0L
    class RecommendViewHolder(val binding: RecommendItemBinding, adapter: ItemAdapter<*>) :
        BaseViewHolder(binding.root, adapter, false)

    override fun bindViewHolder(
        adapter: ItemAdapter<*>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        holder as RecommendViewHolder
        holder.binding.ivIcon.setImageResource(iconRes)
        holder.binding.tvTitle.text = title
        holder.binding.tvDesc.text =
            context.getString(R.string.space_clean_would_save, FileSizeUtils.formatSize(size, false))
        /**
         * A fresh listener is set on every bind, which replaces whatever a recycled holder had.
         */
        holder.binding.root.setOnClickListener(ClickListener2(this, 22))
        holder.binding.btnAction.setOnClickListener(ClickListener(this, 19))
    }



    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder {
        // Lookups run in the order btn_action, iv_icon, tv_desc, tv_title. id tracks the current
        // one, so the exception names the first view missing.
        var id = R.id.btn_action
        val btnAction = ViewBindings.findChildViewById<Button>(view, R.id.btn_action)
        if (btnAction != null) {
            id = R.id.iv_icon
            val ivIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon)
            if (ivIcon != null) {
                id = R.id.tv_desc
                val tvDesc = ViewBindings.findChildViewById<TypefaceTextView>(view, R.id.tv_desc)
                if (tvDesc != null) {
                    id = R.id.tv_title
                    val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                    if (tvTitle != null) {
                        val binding = RecommendItemBinding(view as LinearLayout, btnAction, ivIcon, tvDesc, tvTitle)
                        return RecommendViewHolder(binding, adapter)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * Identity only, so two rows with the same title and size stay distinct.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    /**
     * Returns the constant 3 for every instance.
     */
    override fun getIndex(): Int {
        return 3
    }

    override fun getLayoutRes(): Int {
        return R.layout.space_clean_home_recommend_item
    }


}
