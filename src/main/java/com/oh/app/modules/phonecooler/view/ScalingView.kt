/*
 * Draws a full track and a bar from height × progress down to the bottom, so the bar shrinks from
 * full height at 0 to nothing at 1.
 */
package com.oh.app.modules.phonecooler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A thermometer bar that drops as the phone cools (UpdateDispatcher 11). */
class ScalingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** Cooling done, 0 to 1. */
    var progress = 0F
    private val trackPaint = Paint().apply { color = 0xFFE0F7FA.toInt() }
    private val barPaint = Paint().apply { color = 0xFFE5533D.toInt() }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), trackPaint)
        // In a 200-tall view, progress 0.25 gives a bar from y 50 to 200.
        canvas.drawRect(0F, height * progress, width.toFloat(), height.toFloat(), barPaint)
    }
}
