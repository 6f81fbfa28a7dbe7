package com.oh.app.modules.storageclean.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A bar of used storage: the grey track, and progressRect filled from the left. */
class ProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progressWidth = 0F
    val progressRect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.parseColor("#FFDDE3EA")
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
        paint.color = Color.parseColor("#FF1E6FD9")
        canvas.drawRect(progressRect, paint)
    }
}
