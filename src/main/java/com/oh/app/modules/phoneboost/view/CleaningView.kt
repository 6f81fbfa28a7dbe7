/*
 * Draws a filled disc and, around it, a stroked arc whose sweep is progress times 360 degrees.
 * onDraw only reads startColor for the disc and endColor for the arc. colorEvaluator and the
 * From/To pairs are kept for the code that moves those two colours.
 */
package com.oh.app.modules.phoneboost.view

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A disc that turns from orange to blue while memory is freed (ViewUpdateListener 8 shifts the
 * colours) and a ring that sweeps round it (UpdateDispatcher 7 sets [progress]).
 */
class CleaningView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val colorEvaluator = ArgbEvaluator()
    val startColorFrom = 0xFFF97A2A.toInt()
    val startColorTo = 0xFF3C93FB.toInt()
    val endColorFrom = 0xFFFFB74D.toInt()
    val endColorTo = 0xFF90CAF9.toInt()
    var startColor = startColorFrom
    var endColor = endColorFrom

    /** Sweep of the ring, 0 to 1. */
    var progress = 0F
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        // r is half the smaller side: in a 200×300 view, r = 100, the disc radius is 80, and the
        // 10-wide arc is centred on radius 90.
        val r = minOf(width, height) / 2F
        paint.style = Paint.Style.FILL
        paint.color = startColor
        canvas.drawCircle(width / 2F, height / 2F, r * 0.8F, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = r * 0.1F
        paint.color = endColor
        // -90 starts the arc at the top; progress 0.25 sweeps a quarter turn clockwise.
        canvas.drawArc(width / 2F - r * 0.9F, height / 2F - r * 0.9F, width / 2F + r * 0.9F, height / 2F + r * 0.9F,
            -90F, 360F * progress, false, paint)
    }
}
