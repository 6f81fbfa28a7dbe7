/*
 * Lets the drawer's About row reuse the click handling by calling the listener directly with the
 * nav view.
 */
package com.talnelin.boost

import com.oh.app.main.MainNavView

/** The drawer's About row: ClickListener case 1 on the view. */
class NavItemAboutAction(private val view: MainNavView) : () -> Unit {
    override fun invoke() {
        ClickListener(view, 1).onClick(view)
    }
}
