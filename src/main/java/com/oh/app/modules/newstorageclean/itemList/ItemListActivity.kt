/*
 * Shows the storage files of one type code, with one ItemGroupAdapter per parent folder and a
 * child row per file, and deletes the checked ones. Type 1 uses a three-column grid in which group
 * headers span all three columns and each ItemGridAdapter takes one cell. Other types use
 * ItemListAdapter rows. Every child and group reports changes through onChildChanged, which
 * recomputes the select-all flag, the button texts and the delete count and rebinds groups. That
 * method is the single refresh point after loading, toggling and deleting.
 */
package com.oh.app.modules.newstorageclean.itemList

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.oh.app.R
import com.oh.app.modules.newstorageclean.FileInfo
import com.oh.app.modules.newstorageclean.fileTypeOf
import com.oh.app.modules.newstorageclean.inBackground
import com.oh.app.modules.newstorageclean.storageFiles
import com.talnelin.boost.*

/**
 * The files of the type in EXTRA_FILE_TYPE (1 photos, shown as tiles; 3 audio; 4 documents) by
 * folder; a tap opens a file, and the checked ones can be deleted.
 */
class ItemListActivity : BaseActivity() {
    lateinit var binding: ActivityLargeFileListBinding
    var isAllSelected = false
    var groups: List<ItemGroupAdapter> = emptyList()
    val adapter = ItemAdapter<ItemGroupAdapter>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLargeFileListBinding(this)
        // Without the extra the type is 4. The title index is type less one, except type 1, which
        // uses index 1; so type 3 uses index 2 and type 4 uses index 3.
        val type = intent.getIntExtra("EXTRA_FILE_TYPE", 4)
        binding.titleView.text = resources.getStringArray(R.array.storage_rows)[if (type == 1) 1 else type - 1]
        if (type == 1) {
            binding.recyclerView.layoutManager = GridLayoutManager(this, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) = if (adapter.getItem(position) is ItemGroupAdapter) 3 else 1
                }
            }
        }
        binding.recyclerView.adapter = adapter
        binding.show(binding.btnSelectAll, binding.btnAction)
        binding.btnSelectAll.setOnClickListener(ClickDispatcher(this, 11))
        binding.btnAction.setOnClickListener { deleteSelected() }
        inBackground({ storageFiles { fileTypeOf(it.name) == type } }) { files -> show(files, type) }
    }

    private fun show(files: List<FileInfo>, type: Int) {
        // Files are grouped by the path up to the last '/', so /a/b/c.jpg and /a/b/d.jpg share one
        // group titled b.
        groups = files.groupBy { it.path.substringBeforeLast('/') }.map { (folder, inFolder) ->
            ItemGroupAdapter(folder.substringAfterLast('/'), ::onChildChanged).apply {
                inFolder.mapTo(children) { if (type == 1) ItemGridAdapter(it, ::onChildChanged) else ItemListAdapter(it, ::onChildChanged) }
            }
        }
        onChildChanged()
    }

    private fun onChildChanged() {
        // A child counts as checked when its checkState is 0. With no groups the flag stays false,
        // so an empty screen never shows cancel.
        isAllSelected = groups.isNotEmpty() && groups.all { group -> group.children.all { it.checkState == 0 } }
        binding.btnSelectAll.setText(if (isAllSelected) R.string.cancel else R.string.clean_select_all)
        adapter.updateDataSet(groups, false)
        updateSelection()
    }

    /** Shows on the delete button how many files are checked. */
    fun updateSelection() {
        val count = groups.sumOf { group -> group.children.count { it.checkState == 0 } }
        binding.btnAction.text = getString(R.string.storage_delete) + if (count > 0) " ($count)" else ""
    }

    private fun deleteSelected() {
        val checked = groups.flatMap { group -> group.children.filter { it.checkState == 0 } }
        FileRemover.remove(checked.map { it.fileInfo })
        // Removing the checked rows themselves lets each group drop only its own ones; groups left
        // empty are then dropped.
        groups.forEach { it.children.removeAll(checked) }
        groups = groups.filter { it.children.isNotEmpty() }
        onChildChanged()
    }
}
