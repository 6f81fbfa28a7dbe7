/*
 * Dispatches a view click by type code; only code 10 acts.
 */
package com.talnelin.boost

import android.view.View

/** Click listener whose type picks the branch; the target must be the class that branch casts to. */
class ClickHandler(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // Throws ClassCastException if target is not a VideoCleanItem.
            10 -> (target as VideoCleanItem).onDelete()
        }
    }
}
