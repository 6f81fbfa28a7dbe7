package com.oh.app.modules.aboutwe

import android.os.Bundle
import android.widget.TextView
import com.oh.app.R
import com.talnelin.boost.BaseActivity

/** The terms of service, shown as one line of text. */
class TermsOfServiceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.terms_of_service_text); setPadding(48, 48, 48, 48) })
    }
}
