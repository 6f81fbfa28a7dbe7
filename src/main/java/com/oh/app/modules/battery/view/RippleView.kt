package com.oh.app.modules.battery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Two rings that widen (ViewUpdateListener 3) and fade (UpdateDispatcher 3) while the battery saver runs. */
class RippleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** Ring growth, 0 to 1. */
    var progress = 0F
    val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF66BB6A.toInt() }
    val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFA5D6A7.toInt() }

    override fun onDraw(canvas: Canvas) {
        val r = minOf(width, height) / 4F * (1 + progress)
        canvas.drawCircle(width / 2F, height / 2F, r, outerPaint)
        canvas.drawCircle(width / 2F, height / 2F, r * 0.7F, innerPaint)
    }
}
