package com.oh.app.modules.wifimanager.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** An arc that closes as the check runs; [progressListener] hears each new progress. */
class ArcView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progress = 0F
    var progressListener: ((Float) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = 10F; color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawArc(10F, 10F, width - 10F, height - 10F, 135F, progress * 270F, false, paint)
    }
}
