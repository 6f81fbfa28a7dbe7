/*
 * Activity callback that starts an interstitial load only when AppState holds no loader, logging
 * the event first.
 */
package com.talnelin.boost

import android.app.Activity
import android.content.Context

class InterstitialLoadAction(val context: Context, val index: Int, val position: String) : (Activity) -> Unit {
    private val placement = "InterstitialOutside"

    override fun invoke(activity: Activity) {
        if (AppState.interstitialLoader == null) {
            Analytics.logEvent("wr_loadad", "pos", position, "placement", placement)
            val loader = InterstitialAdLoader(placement)
            // The loader is stored before load starts, so a repeat call while it exists does
            // nothing.
            AppState.interstitialLoader = loader
            loader.load(activity, InterstitialLoadCallback(context, index, position, placement))
        }
    }
}
