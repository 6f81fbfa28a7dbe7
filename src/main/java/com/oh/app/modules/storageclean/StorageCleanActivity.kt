package com.oh.app.modules.storageclean

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.modules.newstorageclean.inBackground
import com.oh.app.modules.newstorageclean.itemList.FileListActivity
import com.oh.app.modules.newstorageclean.itemList.ItemListActivity
import com.oh.app.modules.newstorageclean.itemList.LargeFileListActivity
import com.oh.app.modules.newstorageclean.storageFiles
import com.oh.app.modules.storageclean.view.ProgressView
import com.talnelin.boost.*

/** The space cleaner: a bar of used storage, and a row for each kind of file with the bytes it takes. */
class StorageCleanActivity : BaseActivity() {
    lateinit var rows: List<SpaceCleanRecommendItem>
    private val adapter = ItemAdapter<SpaceCleanRecommendItem>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.storage_clean_activity)
        findViewById<android.view.View>(R.id.btn_recycle_bin)!!.setOnClickListener(ClickListener(this, 17))
        rows = resources.getStringArray(R.array.storage_rows).mapIndexed { index, title ->
            SpaceCleanRecommendItem(R.drawable.storage_row_icon, this, title) { open(index) }
        }
        val list = findViewById<RecyclerView>(R.id.recycler_view)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.updateDataSet(rows, false)
        showUsage()
        val root = Environment.getExternalStorageDirectory().path
        inBackground({
            // Photos, videos, audio, documents, APKs and others, as the native space scan sums them.
            val bytes = JunkManager.scanSpace(root).map { it.size }.toMutableList()
            while (bytes.size < 6) bytes.add(0L)
            val large = storageFiles { it.length() >= LargeFileListActivity.LARGE_FILE_SIZE }.sumOf { it.size }
            listOf(bytes[0] + bytes[1], bytes[0], bytes[2], bytes[3], large, bytes[4], bytes[5])
        }) { sizes ->
            rows.forEachIndexed { index, row -> row.size = sizes[index] }
            adapter.updateDataSet(rows, false)
        }
    }

    /** Writes the used and total bytes and grows the bar to the used share (UpdateDispatcher 14). */
    private fun showUsage() {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        val total = stat.totalBytes
        val used = total - stat.availableBytes
        findViewById<TextView>(R.id.used_text)!!.text =
            getString(R.string.storage_used, FileSizeUtils.formatSize(used), FileSizeUtils.formatSize(total))
        val bar = findViewById<ProgressView>(R.id.progress_view)!!
        bar.post {
            ValueAnimator.ofFloat(0F, if (total > 0) bar.width * used.toFloat() / total else 0F).apply {
                duration = 800
                addUpdateListener(UpdateDispatcher(bar, 14))
                start()
            }
        }
    }

    private fun open(row: Int) {
        val target = when (row) {
            0 -> StorageManageActivity::class.java
            1, 2, 3 -> ItemListActivity::class.java
            4, 5 -> LargeFileListActivity::class.java
            else -> FileListActivity::class.java
        }
        startActivity(Intent(this, target).putExtra("EXTRA_FILE_TYPE", intArrayOf(0, 1, 3, 4, 0, 5, 0)[row]).putExtra("EXTRA_APK_LIST", row == 5))
    }
}
