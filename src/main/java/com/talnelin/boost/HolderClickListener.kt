/*
 * Dismisses a dialog on click. The dialog is read from the reference at click time, so it may be
 * assigned after the listener is made; other types do nothing.
 */
package com.talnelin.boost

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

/** Click listener over a reference filled later; type 0 dismisses the dialog it holds. */
class HolderClickListener(private val holder: Ref.ObjectRef<*>, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> (holder.element as Dialog?)?.dismiss()
        }
    }
}
