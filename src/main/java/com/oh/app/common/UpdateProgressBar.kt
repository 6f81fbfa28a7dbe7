package com.oh.app.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A flat bar filled from the left to [progress] percent (ViewUpdateListener 0 animates it). */
class UpdateProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }
    private val track = Paint().apply { color = Color.parseColor("#E0E0E0") }
    private val bar = Paint().apply { color = Color.parseColor("#3C93FB") }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), track)
        canvas.drawRect(0f, 0f, width * progress.coerceIn(0f, 100f) / 100f, height.toFloat(), bar)
    }
}
