/*
 * Text view that applies the font named by the typeface_name XML attribute, looked up through
 * TypefaceCache under the path fonts/ plus that name.
 */
package com.oh.app.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.oh.app.common.R
import com.talnelin.boost.TypefaceCache

class TypefaceTextView : AppCompatTextView {
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        // Skipped in the layout editor and when there are no attributes; a missing name or a null
        // typeface leaves the default font.
        if (!isInEditMode && attr != null) {
            val typedArray = context.obtainStyledAttributes(attr, R.styleable.TypefaceTextView)
            val typefaceName = typedArray.getString(R.styleable.TypefaceTextView_typeface_name)
            typedArray.recycle()
            if (typefaceName != null) {
                val typeface = TypefaceCache.getTypeface("fonts/" + typefaceName)
                if (typeface != null) {
                    setTypeface(typeface)
                }
            }
        }
    }
}
