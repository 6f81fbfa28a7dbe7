/*
 * Runs the nav view's shared item action when one is set, then starts the settings screen from the
 * view's context.
 */
package com.talnelin.boost

import com.oh.app.main.MainNavView
import com.oh.app.modules.settings.SettingActivity

/** The drawer's Settings row: runs the view's item action, then opens the settings. */
class NavItemSettingAction(private val view: MainNavView) : () -> Unit {
    override fun invoke() {
        view.itemAction?.invoke()
        ActivityUtils.startActivity(view.context, SettingActivity::class.java)
    }
}
