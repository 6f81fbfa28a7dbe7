/*
 * A text view built in code as a tappable card, titled by its type and wired to a shared click
 * dispatcher.
 */
package com.talnelin.boost

import android.app.Activity
import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import com.oh.app.R

/** A card of the done page offering the next job: 1 junk, 2 battery, 3 CPU, 4 space (ClickDispatcher 6). */
class DoneCard(val activity: Activity, val cardType: Int) : AppCompatTextView(activity) {
    init {
        // cardType is 1-based: 3 reads TITLES[2], the CPU cooler title, and values outside 1..4
        // throw ArrayIndexOutOfBoundsException.
        setText(TITLES[cardType - 1])
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.WHITE)
        // The float setter takes scaled pixels, so the text follows the user's font size.
        textSize = 16F
        val padding = ActivityUtils.dpToPx(16)
        setPadding(padding, padding, padding, padding)
        setOnClickListener(ClickDispatcher(this, 6))
    }

    companion object {
        private val TITLES = intArrayOf(
            R.string.main_tile_phone_cleaner, R.string.main_tile_battery_saver,
            R.string.main_tile_cpu_cooler, R.string.main_tile_space_cleaner
        )
    }
}
