package com.oh.app.guide

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.oh.app.R
import com.oh.app.main.MainActivity
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.ClickDispatcher
import com.talnelin.boost.ClickListener
import com.talnelin.boost.KeyValueStore

/** The new user's first screen: links to the terms and the privacy policy, and a start button. */
class GuideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = KeyValueStore.get(STORE)
        // Once the guide has been passed, a launch goes straight on to the main screen.
        if (store.getBoolean(KEY_PASSED, false)) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_guide)
        findViewById<View>(R.id.terms_link)!!.setOnClickListener(ClickDispatcher(this, 0))
        findViewById<View>(R.id.privacy_link)!!.setOnClickListener(ClickListener(this, 0))
        findViewById<View>(R.id.start_button)!!.setOnClickListener {
            store.putBoolean(KEY_PASSED, true)
            startActivity(Intent(this, GuideBoostActivity::class.java))
            finish()
        }
    }

    companion object {
        const val STORE = "opt_guide"
        const val KEY_PASSED = "GUIDE_PASSED"
    }
}
