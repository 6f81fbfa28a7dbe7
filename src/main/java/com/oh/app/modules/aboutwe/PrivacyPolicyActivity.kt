package com.oh.app.modules.aboutwe

import android.os.Bundle
import android.widget.TextView
import com.oh.app.R
import com.talnelin.boost.BaseActivity

/** The privacy policy, shown as one line of text. */
class PrivacyPolicyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.privacy_policy_text); setPadding(48, 48, 48, 48) })
    }
}
