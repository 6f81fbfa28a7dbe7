/*
 * Activities extend this to track the dialogs they show, so that all of them can be dismissed
 * together, either on demand or on destroy.
 */
package com.talnelin.boost

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens: closes itself and dismisses the dialogs it shows when it is destroyed. */
open class BaseActivity : AppCompatActivity() {

    private val dialogs = ArrayList<Dialog>()

    open fun close() {
        finish()
    }

    fun showManagedDialog(dialog: Dialog) {
        // Once the activity is finishing, the dialog is neither shown nor tracked.
        if (isFinishing) return
        dialogs.add(dialog)
        dialog.show()
    }

    /** Dismisses the dialogs shown through showManagedDialog; true if one of them was showing. */
    fun dismissManagedDialogs(): Boolean {
        // Read before dismissing, since dismissal clears isShowing.
        val showing = dialogs.any { it.isShowing }
        dialogs.forEach { it.dismiss() }
        dialogs.clear()
        return showing
    }

    override fun onDestroy() {
        dialogs.forEach { if (it.isShowing) it.dismiss() }
        dialogs.clear()
        super.onDestroy()
    }
}
