/*
 * Decides from stored boost state whether to block a feature. If it does, it builds a dialog that
 * cannot be cancelled, with a message and two buttons. Each button's listener receives the
 * activity and this data object.
 */
package com.talnelin.boost

import android.app.Dialog
import android.view.LayoutInflater
import android.widget.TextView
import com.oh.app.R

/**
 * An alert that holds the user back from running feature [type] again while the phone still counts
 * as optimized: its cancel leaves the screen (RestrainAlertClickListener), its close calls
 * [BaseActivity.close] (ActionClickListener 7).
 */
class RestrainAlertData(@JvmField val type: String, val message: CharSequence) {

    fun createDialog(activity: BaseActivity): Dialog {
        // Inflated without a parent, so the layout root's own layout parameters are dropped.
        val view = LayoutInflater.from(activity).inflate(R.layout.alerts_restrain_dialog, null)
        view.findViewById<TextView>(R.id.restrain_message)!!.text = message
        view.findViewById<TextView>(R.id.restrain_cancel)!!.setOnClickListener(RestrainAlertClickListener(activity, this, 0))
        view.findViewById<TextView>(R.id.restrain_close)!!.setOnClickListener(ActionClickListener(7, activity, this))
        return Dialog(activity).apply {
            setContentView(view)
            // Back presses and outside taps do not dismiss it, so the user leaves only through the
            // two buttons.
            setCancelable(false)
        }
    }

    companion object {
        /**
         * Shows the alert for feature [type] on [activity] when the home screen counts the phone as
         * optimized (a boost in this session or in the last 10 minutes); true if it did.
         */
        @JvmStatic
        fun restrain(activity: BaseActivity, type: String): Boolean {
            val store = KeyValueStore.get("opt_memory_boost")
            // A missing LAST_BOOST_SESSION_ID reads as -1. For example, a boost 9 minutes ago
            // gives 540000 ≤ 600000, so the feature is blocked. At 11 minutes, 660000 > 600000, so
            // it is blocked only if the stored session id equals the current one.
            val optimized = store.getInt("LAST_BOOST_SESSION_ID", -1) == ActivityUtils.currentSessionId() ||
                System.currentTimeMillis() - store.getLong("LAST_BOOST_TIME") <= 10 * 60 * 1000
            if (optimized) {
                activity.showManagedDialog(RestrainAlertData(type, activity.getString(R.string.alerts_restrain_message)).createDialog(activity))
            }
            return optimized
        }
    }
}
