package com.oh.app.modules.wifimanager

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.oh.app.R
import com.oh.app.modules.wifimanager.view.ArcView
import com.oh.app.modules.wifimanager.view.GaugeView
import com.oh.app.modules.wifimanager.view.RippleView
import com.oh.app.modules.wifimanager.view.ScanView
import com.talnelin.boost.AnimationEndListener
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.ClickListener
import com.talnelin.boost.RippleAnimatorListener
import com.talnelin.boost.ScanViewUpdateListener
import com.talnelin.boost.UpdateDispatcher
import com.talnelin.boost.ViewUpdateListener
import com.talnelin.boost.WifiManagerCard

class WifiManagerBinding(val root: View) {
    val closeButton: View = root.findViewById<View>(R.id.close_button)!!
    val progressView: GaugeView = root.findViewById<GaugeView>(R.id.progress_view)!!
    val rippleView: RippleView = root.findViewById<RippleView>(R.id.ripple_view)!!
    val scanView: ScanView = root.findViewById<ScanView>(R.id.scan_view)!!
    val arcView: ArcView = root.findViewById<ArcView>(R.id.arc_view)!!
    val resultText: TextView = root.findViewById<TextView>(R.id.result_text)!!
    val speedTestCard: WifiManagerCard = root.findViewById<WifiManagerCard>(R.id.speed_test_card)!!
}

/** The Wi-Fi security check: its views play while it checks the current connection, then it shows the result. */
class WifiManagerActivity : BaseActivity() {
    lateinit var binding: WifiManagerBinding
    private val animators = ArrayList<Animator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WifiManagerBinding(layoutInflater.inflate(R.layout.activity_wifi_manager, null))
        setContentView(binding.root)
        binding.closeButton.setOnClickListener(ClickListener(this, 21))
        binding.arcView.progressListener = {
            binding.resultText.text = getString(R.string.wifi_checking, (it * 100).toInt())
        }
        val ripple = binding.rippleView
        ripple.rippleAnimator = ValueAnimator.ofInt(255, 0).apply {
            duration = 1200L
            addUpdateListener(UpdateDispatcher(ripple, 17))
            addListener(RippleAnimatorListener(ripple))
        }
        val scan = binding.scanView
        // Both listeners drive the scan view in their last (else) case, so any unlisted type does.
        play(ValueAnimator.ofFloat(0F, 1F), 2000L, ViewUpdateListener(scan, 99))
        play(ValueAnimator.ofFloat(0F, 1F), 1000L, UpdateDispatcher(scan, 99), ValueAnimator.INFINITE)
        play(ValueAnimator.ofFloat(0F, 1F), 1000L, ScanViewUpdateListener(scan, 0), ValueAnimator.INFINITE)
        play(ValueAnimator.ofFloat(0F, 20F), 600L, ScanViewUpdateListener(scan, 1))
        play(ValueAnimator.ofInt(0, 100), 2000L, ViewUpdateListener(this, 14))
        play(ripple.rippleAnimator!!, 1200L, null)
        play(ValueAnimator.ofFloat(0F, 1F), 2000L, UpdateDispatcher(binding.arcView, 16))
            .addListener(AnimationEndListener { showResult(checkWifi()) })
    }

    private fun play(animator: ValueAnimator, time: Long, listener: ValueAnimator.AnimatorUpdateListener?,
                     repeat: Int = 0): ValueAnimator {
        animator.duration = time
        animator.repeatCount = repeat
        listener?.let { animator.addUpdateListener(it) }
        animators.add(animator)
        animator.start()
        return animator
    }

    /** [DISCONNECTED], [OPEN] or [SECURED] for the network the phone uses now. */
    fun checkWifi(): Int {
        val network = (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (network == null || !network.isConnected || network.type != ConnectivityManager.TYPE_WIFI) return DISCONNECTED
        val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) info.currentSecurityType else WifiInfo.SECURITY_TYPE_UNKNOWN
        if (type != WifiInfo.SECURITY_TYPE_UNKNOWN) return if (type == WifiInfo.SECURITY_TYPE_OPEN) OPEN else SECURED
        // Before Android 12 the access point's scan entry tells its security.
        val caps = wifi.scanResults.firstOrNull { it.BSSID == info.bssid }?.capabilities ?: ""
        return if (Regex("WEP|WPA|RSN|SAE|EAP|PSK").containsMatchIn(caps)) SECURED else OPEN
    }

    private fun showResult(result: Int) {
        binding.rippleView.stopped = true
        binding.resultText.setText(
            when (result) {
                SECURED -> R.string.wifi_result_secured
                OPEN -> R.string.wifi_result_open
                else -> R.string.wifi_result_disconnected
            }
        )
        play(ValueAnimator.ofInt(100, SCORES[result]), 600L, UpdateDispatcher(this, 15))
        binding.speedTestCard.visibility = if (result == DISCONNECTED) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        binding.rippleView.stopped = true
        animators.forEach { it.removeAllListeners(); it.cancel() }
        super.onDestroy()
    }

    companion object {
        const val DISCONNECTED = 0
        const val OPEN = 1
        const val SECURED = 2
        private val SCORES = intArrayOf(0, 40, 100)
    }
}
