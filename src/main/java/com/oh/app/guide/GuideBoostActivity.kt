package com.oh.app.guide

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.oh.app.R
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.ClickDispatcher
import com.talnelin.boost.ViewUpdateListener

/** A ring showing [percent] out of 100. */
class RamPercentView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var percent = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 16F; color = Color.WHITE }

    override fun onDraw(canvas: Canvas) {
        canvas.drawArc(8F, 8F, width - 8F, height - 8F, -90F, percent * 3.6F, false, paint)
    }
}

class GuideBoostBinding(val root: View) {
    val percentText: TextView = root.findViewById<TextView>(R.id.percent_text)!!
    val ramPercentView: RamPercentView = root.findViewById<RamPercentView>(R.id.ram_percent_view)!!
    val closeButton: View = root.findViewById<View>(R.id.close_button)!!
}

/** The new user's first boost: counts up the share of RAM in use; close goes on to the main screen. */
class GuideBoostActivity : BaseActivity() {
    lateinit var binding: GuideBoostBinding
    private var animator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuideBoostBinding(layoutInflater.inflate(R.layout.activity_guide_boost, null))
        setContentView(binding.root)
        binding.closeButton.setOnClickListener(ClickDispatcher(this, 1))
        val info = ActivityManager.MemoryInfo()
        (applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        val used = if (info.totalMem > 0) ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt() else 0
        animator = ValueAnimator.ofInt(0, used).apply {
            duration = 1500L
            addUpdateListener(ViewUpdateListener(this@GuideBoostActivity, 1))
            start()
        }
    }

    override fun onDestroy() {
        animator?.cancel()
        super.onDestroy()
    }
}
