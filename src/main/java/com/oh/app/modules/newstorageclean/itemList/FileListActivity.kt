/*
 * Lists the external-storage files whose fileTypeOf code equals the EXTRA_FILE_TYPE extra as
 * LargeFileItem rows, and deletes the checked ones. onCreate wires the buttons and calls load. The
 * load callback replaces items, recomputes the select-all state through onUserSelectChanged, and
 * then pushes items to the adapter. deleteSelected repeats that same refresh after removing rows,
 * because items is the list exposed through ItemSelectionController.
 */
package com.oh.app.modules.newstorageclean.itemList

import android.os.Bundle
import com.oh.app.R
import com.oh.app.modules.newstorageclean.inBackground
import com.oh.app.modules.newstorageclean.storageFiles
import com.oh.app.modules.newstorageclean.fileTypeOf
import com.talnelin.boost.*

/** The files of external storage of the type in EXTRA_FILE_TYPE (0: other files); the checked ones can be deleted. */
class FileListActivity : BaseActivity(), ItemSelectionController {
    lateinit var binding: ActivityLargeFileListBinding
    override var items: MutableList<LargeFileItem> = ArrayList()
    override var allSelected = false
    val adapter = ItemAdapter<LargeFileItem>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLargeFileListBinding(this)
        binding.titleView.text = resources.getStringArray(R.array.storage_rows)[6]
        binding.recyclerView.adapter = adapter
        binding.show(binding.btnSelectAll, binding.btnAction)
        binding.btnSelectAll.setOnClickListener(ClickDispatcher(this, 5))
        binding.btnAction.setOnClickListener(ClickListener(this, 7))
        load()
    }

    private fun load() {
        val type = intent.getIntExtra("EXTRA_FILE_TYPE", 0)
        inBackground({ storageFiles { fileTypeOf(it.name) == type } }) { files ->
            items = files.mapTo(ArrayList()) { LargeFileItem(it, ClearSelectAction(this)) }
            onUserSelectChanged()
            adapter.updateDataSet(items, false)
        }
    }

    override fun updateSelection() {
        binding.btnSelectAll.setText(if (allSelected) R.string.cancel else R.string.clean_select_all)
    }

    /** Closes the delete dialog if one is open, else the screen. */
    fun onBackClicked() {
        if (!dismissManagedDialogs()) finish()
    }

    /** The delete dialog's ok: deletes the checked files. */
    fun deleteSelected() {
        dismissManagedDialogs()
        // The checked rows are gathered once, so the paths handed to FileRemover and the rows
        // removed from items are the same set.
        val checked = items.filter { it.isChecked }
        FileRemover.remove(checked.map { it.fileInfo })
        items.removeAll(checked)
        // The selection state is recomputed before the adapter sees the shorter list, in the same
        // order as in load.
        onUserSelectChanged()
        adapter.updateDataSet(items, false)
    }
}
