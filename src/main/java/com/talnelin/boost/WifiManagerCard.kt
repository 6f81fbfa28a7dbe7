/*
 * A text view that installs ClickDispatcher type 19 on itself at construction, so inflating it
 * from a layout is enough to wire the click.
 */
package com.talnelin.boost

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The card on the Wi-Fi screen that opens the speed test. */
class WifiManagerCard(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        setOnClickListener(ClickDispatcher(this, 19))
    }
}
