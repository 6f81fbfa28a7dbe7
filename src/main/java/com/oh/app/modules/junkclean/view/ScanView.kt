package com.oh.app.modules.junkclean.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A line sweeping down the view while the junk scan runs ([scanProgress], UpdateDispatcher 5). */
class ScanView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var scanProgress = 0F
    private val linePaint = Paint().apply {
        color = 0xFF1E6FD9.toInt()
        strokeWidth = 6F
    }

    override fun onDraw(canvas: Canvas) {
        val y = height * scanProgress
        canvas.drawLine(0F, y, width.toFloat(), y, linePaint)
    }
}
