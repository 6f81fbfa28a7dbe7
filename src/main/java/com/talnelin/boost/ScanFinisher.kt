/*
 * Two Runnables for the large-file list, each acting on one type code only. ScanFinisher reloads
 * the list unless the activity is finishing. ScanWorker shows a short toast with the freed size.
 */
package com.talnelin.boost

import android.widget.Toast
import com.oh.app.R
import com.oh.app.modules.newstorageclean.itemList.LargeFileListActivity
import kotlin.jvm.internal.Ref

/** After a delete in the large-file list: 14 scans the files again. */
class ScanFinisher(private val activity: LargeFileListActivity, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            14 -> if (!activity.isFinishing) activity.load()
        }
    }
}

/** After a delete in the large-file list: 12 tells the bytes freed. */
class ScanWorker(private val type: Int, private val activity: LargeFileListActivity, private val size: Ref.LongRef) : Runnable {
    override fun run() {
        when (type) {
            // size.element is read when run() executes, so bytes added to the shared LongRef after
            // the task was created still appear in the toast.
            12 -> Toast.makeText(activity, activity.getString(R.string.storage_freed, FileSizeUtils.formatSize(size.element)), Toast.LENGTH_SHORT).show()
        }
    }
}
