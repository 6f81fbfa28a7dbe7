package com.oh.app.modules.aboutwe

import android.os.Bundle
import android.view.View
import com.oh.app.R
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.ClickDispatcher
import com.talnelin.boost.ClickListener

/** About the app, with a link to the privacy policy. */
class AboutUsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        findViewById<View>(R.id.about_text)!!.setOnClickListener(ClickListener(this, 2))
        findViewById<View>(R.id.privacy_link)!!.setOnClickListener(ClickDispatcher(this, 4))
    }
}
