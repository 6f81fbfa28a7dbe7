/*
 * Builds the side navigation panel: it inflates its own layout into this ConstraintLayout and
 * shows a vertical list of three entries, in the order setting, about and privacy. Each entry gets
 * an action object built with this view. The view also holds itemAction, a callback that
 * MainActivity installs through setItemAction.
 */
package com.oh.app.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.oh.app.R
import com.talnelin.boost.AbstractItem
import com.talnelin.boost.ItemAdapter
import com.talnelin.boost.MainNavItemDelegate
import com.talnelin.boost.NavItemAboutAction
import com.talnelin.boost.NavItemPrivacyAction
import com.talnelin.boost.NavItemSettingAction
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager

class MainNavView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    lateinit var adapter: ItemAdapter<AbstractItem>

    /**
     * Exposed as a plain Java field for callers outside Kotlin; null until setItemAction is
     * called.
     */
    @JvmField
    var itemAction: (() -> Unit)? = null

    fun setItemAction(action: (() -> Unit)?) {
        itemAction = action
    }

    init {
        val items = mutableListOf<AbstractItem>()
        // Inflated with attachToRoot false and then added explicitly, so the inflated layout
        // becomes a single child of this view.
        val view = LayoutInflater.from(context).inflate(R.layout.main_nav_view, this, false)
        addView(view)
        // Only checks that the header image exists; a missing id throws with the resource name.
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.head_image_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.head_image_view)
            )
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view)
            )
        // The adapter wraps the still-empty list; the entries added below reach the screen through
        // updateDataSet.
        adapter = ItemAdapter(items)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = SmoothScrollLinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        items.clear()
        // The order of these adds is the order the entries appear in the list.
        items.add(MainNavItemDelegate(context, "ITEM_SETTING", NavItemSettingAction(this)))
        items.add(MainNavItemDelegate(context, "ITEM_ABOUT", NavItemAboutAction(this)))
        items.add(MainNavItemDelegate(context, "ITEM_PRIVACY", NavItemPrivacyAction(this)))
        adapter.updateDataSet(items, false)
    }
}
