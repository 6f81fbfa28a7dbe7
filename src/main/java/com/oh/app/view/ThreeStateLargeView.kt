/*
 * Shows a checkbox image for one of three states. setState keeps the state and the image in step.
 * onMeasure adds 8dp padding on each side and, while no outside listener is set, installs a tap
 * toggle, so taps do nothing before the first measure pass. An outside listener replaces the
 * toggle entirely and must change the state itself.
 */
package com.oh.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.oh.app.common.R
import com.talnelin.boost.dp

class ThreeStateLargeView : AppCompatImageView {

    // 0: selected, 2: partly selected, anything else: unselected
    private var state = 1

    fun getState(): Int = state

    fun setState(value: Int) {
            state = value
            when (value) {
                0 -> setImageResource(R.drawable.svg_check_box_selected)
                2 -> setImageResource(R.drawable.svg_check_box_middle)
                else -> setImageResource(R.drawable.svg_check_box_unselected)
            }
        }

    private var onClickListener: View.OnClickListener? = null

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)

    init {
        setState(1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Grows each axis by 16dp, the total of the 8dp padding set on each side, less the padding
        // that super already counted on a later pass.
        setMeasuredDimension(measuredWidth + 16.dp - paddingLeft - paddingRight, measuredHeight + 16.dp - paddingTop - paddingBottom)
        setPadding(8.dp, 8.dp, 8.dp, 8.dp)
        // Checked on every measure pass, so passing null to setOnClickListener brings the toggle
        // back at the next measure.
        if (onClickListener == null) {
            super.setOnClickListener {
                // A tap maps 0 and 2 to 1, and 1 to 0; any other value, which setState accepts and
                // draws as unselected, makes a tap throw.
                setState(when (state) {
                    0 -> 1
                    2 -> 1
                    1 -> 0
                    else -> throw IllegalArgumentException()
                })
            }
        }
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        onClickListener = l
        super.setOnClickListener {
            l?.onClick(it)
        }
    }
}
