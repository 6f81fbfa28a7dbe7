package com.oh.app.modules.battery

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.BundleCompat
import com.oh.app.R
import com.oh.app.modules.battery.view.BubbleView
import com.oh.app.modules.battery.view.CleaningView
import com.oh.app.modules.battery.view.RippleView
import com.oh.app.modules.donepage.DonePageActivity
import com.oh.app.modules.phoneboost.BackgroundApps
import com.oh.app.modules.phoneboost.cancelQuietly
import com.oh.app.modules.phoneboost.on
import com.oh.app.modules.phoneboost.playTogether
import com.talnelin.boost.AnimatedDrawable
import com.talnelin.boost.AnimatedFloatListener
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.BatteryStateManager
import com.talnelin.boost.ClickListener
import com.talnelin.boost.UpdateDispatcher
import com.talnelin.boost.ViewUpdateListener

class BatteryBinding(val root: View) {
    val valueText: TextView = root.findViewById<TextView>(R.id.value_text)!!
    val cleaningView: CleaningView = root.findViewById<CleaningView>(R.id.cleaning_view)!!
    val bubbleView: BubbleView = root.findViewById<BubbleView>(R.id.bubble_view)!!
    val rippleView: RippleView = root.findViewById<RippleView>(R.id.ripple_view)!!
    val closeButton: View = root.findViewById<View>(R.id.close_button)!!
}

/** The battery saver: shows the charge, stops the background apps that drain it, then opens the done page. */
class BatteryActivity : BaseActivity() {
    lateinit var binding: BatteryBinding
    private var animation: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BatteryBinding(layoutInflater.inflate(R.layout.activity_battery, null))
        setContentView(binding.root)
        binding.closeButton.setOnClickListener(ClickListener(this, 3))
        val result = contentResolver.call(Uri.parse("content://$packageName.batterymonitor"),
            "METHOD_GET_BATTERY_STATE_MANAGER", null, null)
        val battery = result?.let { BundleCompat.getBinder(it, "EXTRA_KEY_BINDER") } as BatteryStateManager?
        val level = battery?.level() ?: 0
        BackgroundApps.stop(this)
        val ripple = binding.rippleView
        // The saved charge fills the screen from the left as the saver runs.
        val fill = AnimatedDrawable(0x3343A047)
        (binding.root as android.widget.FrameLayout).foreground = fill
        animation = playTogether(
            2500L, { DonePageActivity.open(this) },
            ValueAnimator.ofFloat(0F, 1F).on(AnimatedFloatListener(fill)),
            ValueAnimator.ofInt(0, level).on(ViewUpdateListener(this, 2)),
            ValueAnimator.ofFloat(0F, 100F).on(UpdateDispatcher(this, 1)),
            ValueAnimator.ofFloat(0F, 1F).on(UpdateDispatcher(binding.bubbleView, 2)),
            ValueAnimator.ofFloat(0F, 1F).on(ViewUpdateListener(ripple, 3)),
            ValueAnimator.ofInt(255, 0).on(UpdateDispatcher(ripple, 3))
        )
    }

    override fun onDestroy() {
        cancelQuietly(animation)
        super.onDestroy()
    }
}
