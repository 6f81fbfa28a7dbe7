package com.oh.app.modules.wifimanager.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A radar: a ring that fills, a sweeping line, a pulse and a growing dot. */
class ScanView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** Share of the ring drawn, 0 to 1. */
    var progress = 0F
    /** Turn of the sweep line, 0 to 1. */
    var scanProgress = 0F
    /** Size of the pulse, 0 to 1. */
    var pulseProgress = 0F
    /** Box of the dot; its bottom stays where it is set. */
    var circleBounds = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; strokeWidth = 6F }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        circleBounds = RectF(w / 2F, h / 2F, w / 2F, h / 2F)
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2F
        val cy = height / 2F
        val r = minOf(width, height) / 2F - 6F
        paint.style = Paint.Style.STROKE
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90F, progress * 360F, false, paint)
        canvas.drawCircle(cx, cy, r * pulseProgress, paint)
        canvas.save()
        canvas.rotate(scanProgress * 360F, cx, cy)
        canvas.drawLine(cx, cy, cx, cy - r, paint)
        canvas.restore()
        paint.style = Paint.Style.FILL
        canvas.drawOval(circleBounds, paint)
    }
}
