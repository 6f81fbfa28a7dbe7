/*
 * Shows a checkbox image for one of three states, with setState keeping state and image in step.
 * An XML attribute picks a white image for the unselected state, and the view has no click
 * handling of its own.
 */
package com.oh.app.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.oh.app.common.R

class ThreeStateView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    // 0: selected, 2: partly selected, anything else: unselected
    private var state = 1

    fun getState(): Int = state

    fun setState(value: Int) {
            state = value
            when (value) {
                0 -> setImageResource(R.drawable.svg_check_box_selected)
                2 -> setImageResource(R.drawable.svg_check_box_middle)
                else -> setImageResource(if (whiteUnchecked) R.drawable.svg_check_box_unselected_white else R.drawable.svg_check_box_unselected)
            }
        }

    private var whiteUnchecked = false

    init {
        // This is set before the attribute is read, so the white unselected image appears only
        // after a later setState with a value other than 0 or 2.
        setImageResource(R.drawable.svg_check_box_unselected)

        context.obtainStyledAttributes(attrs, R.styleable.ThreeStateView).apply {
            whiteUnchecked = getBoolean(R.styleable.ThreeStateView_is_white_unchecked, false)
            recycle()
        }
    }
}
