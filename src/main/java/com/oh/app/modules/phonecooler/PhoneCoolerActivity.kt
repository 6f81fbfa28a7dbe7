/*
 * Runs the CPU cooler: it reads the battery temperature, stops background apps, and plays six
 * 2.5-second animators together. One counts from 0 to the temperature; the others run 0 to 1, 255
 * to 0 or 1 to 1.5 and update the activity, cleaning, ripple and scaling views through their
 * listeners. The done page opens only when the whole set ends. onDestroy cancels the set quietly,
 * so leaving early opens nothing. Unlike the boost screen, there is no restrain check and nothing
 * is stored.
 */
package com.oh.app.modules.phonecooler

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.oh.app.R
import com.oh.app.modules.donepage.DonePageActivity
import com.oh.app.modules.phoneboost.BackgroundApps
import com.oh.app.modules.phoneboost.cancelQuietly
import com.oh.app.modules.phoneboost.on
import com.oh.app.modules.phoneboost.playTogether
import com.oh.app.modules.phonecooler.view.CleaningView
import com.oh.app.modules.phonecooler.view.RippleView
import com.oh.app.modules.phonecooler.view.ScalingView
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.BatteryStateManager
import com.talnelin.boost.UpdateDispatcher
import com.talnelin.boost.ViewUpdateListener

class PhoneCoolerBinding(val root: View) {
    val valueText: TextView = root.findViewById<TextView>(R.id.value_text)!!
    val firstFadeView: View = root.findViewById<View>(R.id.first_fade_view)!!
    val secondFadeView: View = root.findViewById<View>(R.id.second_fade_view)!!
    val cleaningView: CleaningView = root.findViewById<CleaningView>(R.id.cleaning_view)!!
    val rippleView: RippleView = root.findViewById<RippleView>(R.id.ripple_view)!!
    val scalingView: ScalingView = root.findViewById<ScalingView>(R.id.scaling_view)!!
}

/** The CPU cooler: shows the temperature, stops the background apps that heat the phone, then opens the done page. */
class PhoneCoolerActivity : BaseActivity() {
    lateinit var binding: PhoneCoolerBinding
    private var animation: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhoneCoolerBinding(layoutInflater.inflate(R.layout.activity_phone_cooler, null))
        setContentView(binding.root)
        // The temperature is read once, before apps are stopped, and is the end value of the
        // whole-number animator.
        val temperature = BatteryStateManager.temperature()
        // The freed amount is discarded; this screen counts temperature only.
        BackgroundApps.stop(this)
        val ripple = binding.rippleView
        animation = playTogether(
            2500L, { DonePageActivity.open(this) },
            ValueAnimator.ofInt(0, temperature).on(ViewUpdateListener(this, 10)),
            ValueAnimator.ofFloat(0F, 1F).on(UpdateDispatcher(this, 9)),
            ValueAnimator.ofFloat(0F, 1F).on(ViewUpdateListener(binding.cleaningView, 11)),
            ValueAnimator.ofInt(255, 0).on(ViewUpdateListener(ripple, 12)),
            ValueAnimator.ofFloat(1F, 1.5F).on(UpdateDispatcher(ripple, 10)),
            ValueAnimator.ofFloat(0F, 1F).on(UpdateDispatcher(binding.scalingView, 11))
        )
    }

    override fun onDestroy() {
        cancelQuietly(animation)
        super.onDestroy()
    }
}
