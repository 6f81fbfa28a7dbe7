/*
 * Draws three lines through the centre, 60 degrees apart, forming six spokes whose length is
 * progress times half the smaller side. The whole figure is first turned by progress × 60 degrees.
 */
package com.oh.app.modules.phonecooler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A snowflake of six spokes that grows in and turns while the cooler works (ViewUpdateListener 11). */
class CleaningView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** 0 to 1. */
    var progress = 0F
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF00ACC1.toInt(); strokeCap = Paint.Cap.ROUND }

    override fun onDraw(canvas: Canvas) {
        // At progress 0.5 on a 200-pixel square, each spoke is 50 long and the figure is turned 30
        // degrees.
        val r = minOf(width, height) / 2F * progress
        paint.strokeWidth = minOf(width, height) / 20F
        // save and restore keep these rotations from affecting later drawing on the canvas.
        canvas.save()
        canvas.rotate(progress * 60F, width / 2F, height / 2F)
        repeat(3) {
            canvas.drawLine(width / 2F, height / 2F - r, width / 2F, height / 2F + r, paint)
            canvas.rotate(60F, width / 2F, height / 2F)
        }
        canvas.restore()
    }
}
