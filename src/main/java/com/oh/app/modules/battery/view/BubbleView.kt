package com.oh.app.modules.battery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

/** Bubbles that rise from below the view to above it (UpdateDispatcher 2 moves them). */
class BubbleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    class Bubble(val x: Float, val startY: Float, val radius: Float) {
        var y = startY
        var visible = true
    }

    val bubbles = ArrayList<Bubble>()
    var viewWidth = 0F
    var viewHeight = 0F
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x8881C784.toInt() }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        bubbles.clear()
        repeat(BUBBLE_COUNT) {
            val radius = w / 40F + Random.nextFloat() * w / 30F
            bubbles.add(Bubble(Random.nextFloat() * w, h + radius + Random.nextFloat() * h, radius))
        }
    }

    override fun onDraw(canvas: Canvas) {
        for (bubble in bubbles) {
            if (bubble.visible) canvas.drawCircle(bubble.x, bubble.y, bubble.radius, paint)
        }
    }

    companion object {
        private const val BUBBLE_COUNT = 12
    }
}
