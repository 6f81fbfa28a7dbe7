/*
 * Builds a dialog with a row of five star views. Tapping star n fills stars 1 to n, clears the
 * rest and starts a value animator running 1 → 1.3 → 1, whose frames go to UpdateDispatcher along
 * with the stars just filled.
 */
package com.talnelin.boost

import android.animation.ValueAnimator
import android.content.Context
import android.app.Dialog
import android.widget.LinearLayout
import com.oh.app.R
import com.oh.app.modules.recommend.RatingStarView

/**
 * Asks the user to rate the app with five stars: a tap fills the stars up to the tapped one, then
 * the last filled star pops (UpdateDispatcher 12). The close button is ClickListener 12.
 */
class RateAlertDialog(context: Context) : Dialog(context) {
    val stars = ArrayList<RatingStarView>()

    init {
        setContentView(R.layout.alerts_rate_dialog)
        val row = findViewById<LinearLayout>(R.id.rate_stars)!!
        // index is 0-based, so the star at index 2 rates 3.
        repeat(5) { index ->
            val star = RatingStarView(context)
            star.setOnClickListener { rate(index + 1) }
            row.addView(star, LinearLayout.LayoutParams(40.dp, 40.dp))
            stars.add(star)
        }
        findViewById<android.view.View>(R.id.rate_close)!!.setOnClickListener(ClickListener(this, 12))
    }

    private fun rate(count: Int) {
        // For example, rate(3) fills indices 0, 1 and 2 and clears 3 and 4, so a lower tap after a
        // higher one empties stars again.
        stars.forEachIndexed { index, star -> star.setFilled(index < count) }
        ValueAnimator.ofFloat(1f, 1.3f, 1f).apply {
            startDelay = 200
            duration = 300
            // The sublist is copied, so this animator keeps the stars from this tap. A second tap
            // starts another animator and does not stop this one.
            addUpdateListener(UpdateDispatcher(ArrayList(stars.subList(0, count)), 12))
            start()
        }
    }
}
