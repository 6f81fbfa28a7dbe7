/*
 * Supplies one navigation row for a RecyclerView list: it names the layout, builds a view holder
 * from the icon and title children of that layout, and fills the row according to its itemType.
 * Each of the three known types sets a title string and an icon, and every type, known or not,
 * runs onClick when the row is tapped. The delegate keeps no state of its own beyond its
 * constructor values.
 */
package com.talnelin.boost

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.oh.app.R

class MainNavItemDelegate(val context: Context, val itemType: String, val onClick: (() -> Unit)) : AbstractListItem() {

    override fun getLayoutRes(): Int = R.layout.main_nav_item

    /**
     * id follows the lookup in progress, so the exception names whichever view was missing first,
     * icon before title.
     */
    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder {
        var id = R.id.icon_image_view
        val iconImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon_image_view)
        if (iconImageView != null) {
            id = R.id.title_label
            val titleLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title_label)
            if (titleLabel != null) {
                // Casting the root to ConstraintLayout throws if the layout's root is any other
                // view type.
                return NavItemViewHolder(NavItemBinding(view as ConstraintLayout, iconImageView, titleLabel), adapter)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    class NavItemViewHolder(val binding: NavItemBinding, adapter: ItemAdapter<*>) : BaseViewHolder(binding.root, adapter, false)

    override fun bindView(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        /**
         * The holder must be a NavItemViewHolder; an unknown type keeps whatever title and icon
         * the recycled view already shows.
         */
        when (itemType) {
            "ITEM_SETTING" -> {
                (holder as NavItemViewHolder).binding.titleLabel.text = context.getString(R.string.setting)
                holder.binding.iconImageView.setImageResource(R.drawable.main_nav_item_setting)
                holder.binding.root.setOnClickListener { onClick.invoke() }
            }
            "ITEM_ABOUT" -> {
                (holder as NavItemViewHolder).binding.titleLabel.text = context.getString(R.string.about_us)
                holder.binding.iconImageView.setImageResource(R.drawable.main_nav_item_about)
                holder.binding.root.setOnClickListener { onClick.invoke() }
            }
            "ITEM_PRIVACY" -> {
                (holder as NavItemViewHolder).binding.titleLabel.text = context.getString(R.string.enter_guide_privacy_policy)
                holder.binding.iconImageView.setImageResource(R.drawable.main_nav_item_privacy)
                holder.binding.root.setOnClickListener { onClick.invoke() }
            }
            else -> {
                (holder as NavItemViewHolder).binding.root.setOnClickListener { onClick.invoke() }
            }
        }
    }

    /**
     * Combines the context and itemType hashes with the usual factor of 31.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + itemType.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        // Equality is identity, so two delegates with the same context and type hash the same but
        // are never equal.
        return other === this
    }

}
