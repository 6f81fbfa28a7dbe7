package com.oh.app.modules.wifimanager

import android.os.Bundle
import android.widget.TextView
import com.oh.app.R
import com.talnelin.boost.BaseActivity

/** The Wi-Fi speed test screen; it shows its title. */
class WifiManagerSpeedTestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.wifi_speed_test); setPadding(48, 48, 48, 48) })
    }
}
