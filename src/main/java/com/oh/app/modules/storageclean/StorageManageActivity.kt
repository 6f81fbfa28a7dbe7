package com.oh.app.modules.storageclean

import android.os.Bundle
import android.view.View
import com.oh.app.R
import com.talnelin.boost.*

/** The photo and video cleaners, one button each. */
class StorageManageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.storage_manage_activity)
        findViewById<View>(R.id.btn_photos)!!.setOnClickListener(ClickDispatcher(this, 17))
        findViewById<View>(R.id.btn_videos)!!.setOnClickListener(ClickListener(this, 18))
    }
}
