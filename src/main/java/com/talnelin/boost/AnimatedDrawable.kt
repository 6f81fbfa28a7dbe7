/*
 * Draws one filled rectangle whose width follows a progress fraction; each setProgress call
 * schedules a redraw, and draw reads the new value.
 */
package com.talnelin.boost

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** A bar filled from the left to [progress] (0 to 1) of its width; AnimatedFloatListener drives it. */
open class AnimatedDrawable(color: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    private var progress = 0f

    fun getProgress(): Float = progress

    /**
     * The value is stored as given, with no clamp to 0..1.
     */
    fun setProgress(value: Float) {
        progress = value
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // The right edge is left plus width times progress: bounds 10..210 with progress 0.25 give
        // a bar from 10 to 60.
        canvas.drawRect(b.left.toFloat(), b.top.toFloat(), b.left + b.width() * progress, b.bottom.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
