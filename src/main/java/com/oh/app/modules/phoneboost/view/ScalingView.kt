/*
 * Draws a full-size track and, from the left edge over it, a bar as wide as the percent set
 * through setProgress.
 */
package com.oh.app.modules.phoneboost.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A bar gauge of the boost's progress (UpdateDispatcher 6). */
class ScalingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var percent = 0F
    private val trackPaint = Paint().apply { color = 0xFFE3F2FD.toInt() }
    private val barPaint = Paint().apply { color = 0xFF3C93FB.toInt() }

    /** [value] in percent, 0 to 100. */
    fun setProgress(value: Float) {
        percent = value
        // Invalidating on every set makes each animation step redraw.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), trackPaint)
        // The bar width is width × percent / 100, so 50 on a 400-pixel view fills 200.
        canvas.drawRect(0F, 0F, width * percent / 100F, height.toFloat(), barPaint)
    }
}
