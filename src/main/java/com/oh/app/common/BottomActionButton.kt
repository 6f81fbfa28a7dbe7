package com.oh.app.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The wide action button at the bottom of a list screen. */
class BottomActionButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
