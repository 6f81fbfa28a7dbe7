/*
 * Draws two concentric filled circles, the inner at 70% of the outer's radius. The class is open
 * and its paints are public, so a subclass can recolour them.
 */
package com.oh.app.modules.phoneboost.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Two rings that grow ([scale], UpdateDispatcher 8) and fade (ViewUpdateListener 9: paint alpha). */
open class RippleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var scale = 1F
    val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF5AA9FF.toInt() }
    val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFBBDEFB.toInt() }

    override fun onDraw(canvas: Canvas) {
        // A third of the smaller side, times scale: a 300-wide square at scale 1.5 gives r = 150
        // and an inner radius of 105.
        val r = minOf(width, height) / 3F * scale
        canvas.drawCircle(width / 2F, height / 2F, r, outerPaint)
        canvas.drawCircle(width / 2F, height / 2F, r * 0.7F, innerPaint)
    }
}
