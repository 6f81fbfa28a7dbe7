/*
 * Runs the nav view's shared item action when one is set, then starts the privacy policy screen
 * from the view's context.
 */
package com.talnelin.boost

import android.app.Activity
import android.content.Intent
import com.oh.app.main.MainNavView
import com.oh.app.modules.aboutwe.PrivacyPolicyActivity

/** The drawer's Privacy row: runs the view's item action, then opens the privacy policy. */
class NavItemPrivacyAction(private val view: MainNavView) : () -> Unit {
    override fun invoke() {
        view.itemAction?.invoke()
        val ctx = view.context
        ctx.startActivity(Intent(ctx, PrivacyPolicyActivity::class.java).apply {
            // CLEAR_TOP together with SINGLE_TOP reuses a policy screen that is already at the top
            // instead of stacking another one.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // A context that is not an Activity needs NEW_TASK, or startActivity throws.
            if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}
