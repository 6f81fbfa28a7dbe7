/*
 * Closes the main screen's drawer from its start edge when invoked.
 */
package com.talnelin.boost

import androidx.core.view.GravityCompat
import com.oh.app.main.MainActivity

/** Runs when a drawer row is used: closes the drawer. */
class NavItemActionListener(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.drawerLayout.closeDrawer(GravityCompat.START)
    }
}
