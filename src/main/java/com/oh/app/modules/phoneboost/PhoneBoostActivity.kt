/*
 * Runs the memory boost: onCreate stops background apps once, then plays six 2.5-second animators
 * together. Their listeners update the activity, the cleaning view and the ripple view. When all
 * of them end, onBoosted stores the time and session id and opens the done page. onDestroy cancels
 * the set quietly, so leaving early neither records a boost nor opens the page. PhoneBoostBinding
 * looks up its views once and throws if the layout lacks any of them.
 */
package com.oh.app.modules.phoneboost

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.oh.app.R
import com.oh.app.modules.donepage.DonePageActivity
import com.oh.app.modules.phoneboost.view.CleaningView
import com.oh.app.modules.phoneboost.view.RippleView
import com.oh.app.modules.phoneboost.view.ScalingView
import com.talnelin.boost.ActivityUtils
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.KeyValueStore
import com.talnelin.boost.RestrainAlertData
import com.talnelin.boost.UpdateDispatcher
import com.talnelin.boost.ViewUpdateListener

class PhoneBoostBinding(val root: View) {
    val sizeText: TextView = root.findViewById<TextView>(R.id.size_text)!!
    val unitText: TextView = root.findViewById<TextView>(R.id.unit_text)!!
    val scalingView: ScalingView = root.findViewById<ScalingView>(R.id.scaling_view)!!
    val cleaningView: CleaningView = root.findViewById<CleaningView>(R.id.cleaning_view)!!
    val rippleView: RippleView = root.findViewById<RippleView>(R.id.ripple_view)!!
}

/** The memory boost: stops the background apps, counts up the memory this freed, then opens the done page. */
class PhoneBoostActivity : BaseActivity() {
    lateinit var binding: PhoneBoostBinding
    private var animation: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When restrain is true, onCreate returns before inflating. binding then stays unset and
        // animation stays null, so onDestroy's cancel does nothing.
        if (RestrainAlertData.restrain(this, "PhoneBoost")) return
        binding = PhoneBoostBinding(layoutInflater.inflate(R.layout.activity_phone_boost, null))
        setContentView(binding.root)
        // Apps are stopped before animating, so the freed bytes can be the first animator's end
        // value: 200,000,000 freed counts from 0 to 2.0E8.
        val freed = BackgroundApps.stop(this)
        val cleaning = binding.cleaningView
        val ripple = binding.rippleView
        // Ripple alpha runs from 255 to 0 while its scale grows from 1 to 1.5, over the same 2500
        // ms as the rest.
        animation = playTogether(
            2500L, ::onBoosted,
            ValueAnimator.ofFloat(0F, freed.toFloat()).on(ViewUpdateListener(this, 7)),
            ValueAnimator.ofFloat(0F, 1F).on(UpdateDispatcher(this, 6)),
            ValueAnimator.ofFloat(0F, 1F).on(ViewUpdateListener(cleaning, 8)),
            ValueAnimator.ofFloat(0F, 1F).on(UpdateDispatcher(cleaning, 7)),
            ValueAnimator.ofInt(255, 0).on(ViewUpdateListener(ripple, 9)),
            ValueAnimator.ofFloat(1F, 1.5F).on(UpdateDispatcher(ripple, 8))
        )
    }

    /** Marks this session boosted, so the home screen turns blue, and shows the done page. */
    private fun onBoosted() {
        val store = KeyValueStore.get("opt_memory_boost")
        store.putLong("LAST_BOOST_TIME", System.currentTimeMillis())
        store.putInt("LAST_BOOST_SESSION_ID", ActivityUtils.currentSessionId())
        DonePageActivity.open(this)
    }

    override fun onDestroy() {
        cancelQuietly(animation)
        super.onDestroy()
    }
}
