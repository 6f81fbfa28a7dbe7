package com.oh.app.modules.battery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills as the battery saver works (UpdateDispatcher 1). */
class CleaningView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var percent = 0F
    private val rect = RectF()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = 0xFFE0E0E0.toInt() }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = 0xFF43A047.toInt() }

    /** [value] in percent, 0 to 100. */
    fun setProgress(value: Float) {
        percent = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = minOf(width, height) / 20F
        trackPaint.strokeWidth = stroke
        arcPaint.strokeWidth = stroke
        rect.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(rect, 0F, 360F, false, trackPaint)
        canvas.drawArc(rect, -90F, 360F * percent / 100F, false, arcPaint)
    }
}
