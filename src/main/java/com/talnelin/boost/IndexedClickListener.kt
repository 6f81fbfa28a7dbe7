/*
 * Routes a click on the file list screen by index. Only index 1 acts, calling the activity's
 * deleteSelected; any other index is ignored.
 */
package com.talnelin.boost

import android.view.View
import com.oh.app.modules.newstorageclean.itemList.FileListActivity

/** Click listener of the file list; index 1 is the delete dialog's ok. */
class IndexedClickListener(private val activity: FileListActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            1 -> activity.deleteSelected()
        }
    }
}
