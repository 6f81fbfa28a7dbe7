package com.oh.app.modules.externalalert

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.IntentCompat
import com.oh.app.R
import com.talnelin.boost.ActionClickListener
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.ExternalAlert

/** Shows the [ExternalAlert] its intent carries under [ExternalAlert.EXTRA_ALERT]; its close button is ActionClickListener 2. */
class ExternalAlertActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val alert = IntentCompat.getParcelableExtra(intent, ExternalAlert.EXTRA_ALERT, ExternalAlert::class.java)
        if (alert == null) {
            finish()
            return
        }
        setContentView(R.layout.alerts_external_activity)
        findViewById<TextView>(R.id.alert_message)!!.text = alert.message
        findViewById<TextView>(R.id.alert_close)!!.setOnClickListener(ActionClickListener(2, alert, this))
    }
}
