package com.oh.app.modules.wifimanager.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Rings that widen from the centre while the Wi-Fi check runs. */
class RippleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** Ring scale, 1 to 2 (ViewUpdateListener 15). */
    var progress = 1F
    val ripplePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE }
    val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF5AA9FF.toInt() }
    val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF9CCBFF.toInt() }
    var stopped = false
    var rippleAnimator: ValueAnimator? = null

    override fun onDraw(canvas: Canvas) {
        val r = minOf(width, height) / 4F
        canvas.drawCircle(width / 2F, height / 2F, r * progress, outerPaint)
        canvas.drawCircle(width / 2F, height / 2F, r * progress * 0.7F, innerPaint)
        canvas.drawCircle(width / 2F, height / 2F, r * progress, ripplePaint)
    }
}
