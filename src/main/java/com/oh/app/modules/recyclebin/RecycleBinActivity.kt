/*
 * Shows the files in the app's external .recycle folder as one expanded collapsible group per
 * type, and deletes the checked ones for good. The recycle_bin store maps a trashed path to its
 * former path, and load types each file by that former name. updateHeader sets the ThreeStateView
 * to 1 for none checked, 0 for all and 2 for some. A tap flips it between 0 and 1 before running
 * the check-all dispatcher. deleteFiles removes files and their keys, then reloads.
 */
package com.oh.app.modules.recyclebin

import android.os.Bundle
import com.oh.app.R
import com.oh.app.modules.newstorageclean.FileInfo
import com.oh.app.modules.newstorageclean.fileTypeOf
import com.oh.app.view.ThreeStateView
import com.talnelin.boost.*
import java.io.File

/**
 * The files moved to the recycle bin (the ".recycle" folder), of the type in EXTRA_FILE_TYPE
 * (1 photos, 2 videos, -1 all), by type; the checked ones can be deleted for good.
 */
class RecycleBinActivity : BaseActivity() {
    lateinit var binding: ActivityLargeFileListBinding
    var groups: List<CollapsibleGroupItem<LargeFileItem>> = emptyList()
    val adapter = ItemAdapter<CollapsibleGroupItem<LargeFileItem>>(null)
    val checkStateView: ThreeStateView get() = binding.checkStateView

    /** The checked rows, read when used. */
    @JvmField
    val selectedFiles: List<LargeFileItem> = object : AbstractList<LargeFileItem>() {
        private fun checked() = groups.flatMap { group -> group.children.filter { it.isChecked } }
        override val size get() = checked().size
        override fun get(index: Int) = checked()[index]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLargeFileListBinding(this)
        binding.titleView.setText(R.string.storage_recycle_bin)
        binding.recyclerView.adapter = adapter
        binding.show(binding.checkStateView, binding.btnAction)
        val checkAll = ClickDispatcher(this, 15)
        checkStateView.setOnClickListener {
            checkStateView.setState(if (checkStateView.getState() == 0) 1 else 0)
            checkAll.onClick(it)
        }
        binding.btnAction.setOnClickListener(ClickListener(this, 13))
        load()
    }

    private fun load() {
        val type = intent.getIntExtra("EXTRA_FILE_TYPE", -1)
        val origins = KeyValueStore.get("recycle_bin").mmkv?.all ?: emptyMap<String, Any?>()
        val trashed = File(getExternalFilesDir(null), ".recycle").listFiles().orEmpty().map {
            // Without a string in the store, the trashed path is typed itself; a trailing .hide is
            // dropped first, so photo.jpg.hide is typed as photo.jpg.
            FileInfo(it.path, it.length(), fileTypeOf((origins[it.path] as? String ?: it.path).removeSuffix(".hide")))
        }
        val titles = resources.getStringArray(R.array.recycle_bin_groups)
        // Type -1 keeps every file. Types 1 and 2 take their own title; any other type takes the
        // title at index 0.
        groups = trashed.filter { type == -1 || it.fileType == type }.groupBy { it.fileType }.map { (fileType, files) ->
            // A type's group row shows its name and size; a click on it folds its files away.
            CollapsibleGroupItem("${titles[if (fileType == 1 || fileType == 2) fileType else 0]}  ${FileSizeUtils.formatSize(files.sumOf { it.size })}",
                files.map { LargeFileItem(it, ::updateHeader) }).apply { expanded = true }
        }
        adapter.updateDataSet(groups, false)
        updateHeader()
    }

    private fun updateHeader() {
        val checked = selectedFiles.size
        val all = groups.sumOf { it.children.size }
        checkStateView.setState(if (checked == 0) 1 else if (checked == all) 0 else 2)
    }

    /** Deletes the given trashed files for good and forgets where they came from. */
    fun deleteFiles(files: List<LargeFileItem>) {
        val store = KeyValueStore.get("recycle_bin").mmkv?.edit()
        // toList takes one snapshot, so a live list such as selectedFiles is walked once instead
        // of being recomputed per element.
        files.toList().forEach {
            File(it.fileInfo.path).delete()
            store?.remove(it.fileInfo.path)
        }
        // The edits are applied once after the loop; when mmkv is null, only the files are
        // deleted.
        store?.apply()
        load()
    }
}
