/*
 * Maps a click to one of two actions by type code; any other code does nothing.
 */
package com.talnelin.boost

import android.view.View
import androidx.core.view.GravityCompat
import com.oh.app.main.MainActivity

/** Click handler; type picks the branch and target must be the class that branch casts to. */
class ClickListener2(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // START is the left edge in left-to-right layouts and the right edge in right-to-left
            // ones.
            2 -> (target as MainActivity).binding.drawerLayout.openDrawer(GravityCompat.START)
            22 -> (target as SpaceCleanRecommendItem).onClick.invoke()
        }
    }
}
