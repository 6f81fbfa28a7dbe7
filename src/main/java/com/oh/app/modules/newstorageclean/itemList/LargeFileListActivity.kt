/*
 * Lists, biggest first, either every external-storage file of at least LARGE_FILE_SIZE bytes or,
 * when EXTRA_APK_LIST is true, the APK files JunkManager.scanApk finds under the external storage
 * root. The extra is read through isApkList each time, so the title and the scan agree. load
 * replaces items as a whole, clears allSelected and refreshes the select-all button, and it can be
 * called again to rescan.
 */
package com.oh.app.modules.newstorageclean.itemList

import android.os.Bundle
import android.os.Environment
import com.oh.app.R
import com.oh.app.modules.newstorageclean.FileInfo
import com.oh.app.modules.newstorageclean.inBackground
import com.oh.app.modules.newstorageclean.storageFiles
import com.talnelin.boost.*

/**
 * The large files of external storage, or with extra EXTRA_APK_LIST the APK files the native scan
 * finds; the checked ones can be deleted.
 */
class LargeFileListActivity : BaseActivity(), ItemSelectionController {
    lateinit var binding: ActivityLargeFileListBinding
    override lateinit var items: MutableList<LargeFileItem>
    @JvmField
    val adapter = ItemAdapter<LargeFileItem>(null)
    override var allSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        items = ArrayList()
        binding = ActivityLargeFileListBinding(this)
        binding.titleView.text = resources.getStringArray(R.array.storage_rows)[if (isApkList()) 5 else 4]
        binding.recyclerView.adapter = adapter
        binding.show(binding.btnSelectAll, binding.btnAction)
        binding.btnSelectAll.setOnClickListener(ClickDispatcher(this, 12))
        binding.btnAction.setOnClickListener(ClickListener(this, 9))
        load()
    }

    private fun isApkList() = intent.getBooleanExtra("EXTRA_APK_LIST", false)

    /** Lists the files again, the biggest first. */
    fun load() {
        val apkList = isApkList()
        inBackground({
            if (apkList) {
                // Each scan result becomes a FileInfo with its path, its size and type code 5.
                JunkManager.scanApk(Environment.getExternalStorageDirectory().path).map { FileInfo(it.path, it.size, 5) }
            } else {
                storageFiles { it.length() >= LARGE_FILE_SIZE }
            }
        }) { files ->
            items = files.sortedByDescending { it.size }.mapTo(ArrayList()) { LargeFileItem(it, ClearSelectAction(this)) }
            allSelected = false
            adapter.updateDataSet(items, false)
            updateSelection()
        }
    }

    override fun updateSelection() {
        binding.btnSelectAll.setText(if (allSelected) R.string.cancel else R.string.clean_select_all)
    }

    companion object {
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes; a file of exactly that length is listed.
         */
        const val LARGE_FILE_SIZE = 10L * 1024 * 1024
    }
}
