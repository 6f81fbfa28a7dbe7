package com.oh.app.modules.wifimanager.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A bar gauge of a score from 0 to 100. */
class GaugeView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var value = 0
        private set
    private val paint = Paint().apply { color = Color.WHITE }

    /**
     * Shows [value] at once: the callers' own animators pass each frame, so [animate] is always
     * false there. [listener] hears the value shown.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setProgress(value: Int, animate: Boolean, listener: ((Int) -> Unit)?) {
        this.value = value
        invalidate()
        listener?.invoke(value)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0F, 0F, width * value / 100F, height.toFloat(), paint)
    }
}
