/*
 * Reuses the boost RippleView drawing and only recolours its inner and outer paints on
 * construction.
 */
package com.oh.app.modules.phonecooler.view

import android.content.Context
import android.util.AttributeSet

/** The boost's ripple in the cooler (ViewUpdateListener 12, UpdateDispatcher 10). */
class RippleView(context: Context, attrs: AttributeSet?) : com.oh.app.modules.phoneboost.view.RippleView(context, attrs) {
    init {
        innerPaint.color = 0xFF4DD0E1.toInt()
        outerPaint.color = 0xFFB2EBF2.toInt()
    }
}
