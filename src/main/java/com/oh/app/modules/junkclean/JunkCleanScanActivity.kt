package com.oh.app.modules.junkclean

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.modules.junkclean.view.RippleView
import com.oh.app.modules.junkclean.view.ScanView
import com.oh.app.modules.newstorageclean.inBackground
import com.oh.app.modules.phoneboost.cancelQuietly
import com.oh.app.modules.phoneboost.on
import com.oh.clean.data.FileJunkInfo
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.ChangeListener
import com.talnelin.boost.FileSizeUtils
import com.talnelin.boost.ItemAdapter
import com.talnelin.boost.JunkFile
import com.talnelin.boost.JunkGroupItem
import com.talnelin.boost.JunkManager
import com.talnelin.boost.ScanStartAction
import com.talnelin.boost.UpdateDispatcher
import com.talnelin.boost.ViewUpdateListener
import java.io.File

class JunkCleanScanBinding(val root: View) {
    val contentLayout: View = root.findViewById<View>(R.id.content_layout)!!
    val scanView: ScanView = root.findViewById<ScanView>(R.id.scan_view)!!
    val rippleView: RippleView = root.findViewById<RippleView>(R.id.ripple_view)!!
    val sizeText: TextView = root.findViewById<TextView>(R.id.size_text)!!
    val recyclerView: RecyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)!!
    val cleanButton: Button = root.findViewById<Button>(R.id.clean_button)!!
}

/** The junk scan: scans external storage for junk, lists it by rule and deletes what stays checked. */
class JunkCleanScanActivity : BaseActivity(), ChangeListener {
    lateinit var binding: JunkCleanScanBinding
    val groups = ArrayList<JunkGroupItem>()
    private val adapter = ItemAdapter(groups)
    private var animation: AnimatorSet? = null
    private var scanning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = JunkCleanScanBinding(layoutInflater.inflate(R.layout.junk_clean_scan_activity, null))
        setContentView(binding.root)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.cleanButton.isEnabled = false
        binding.cleanButton.setOnClickListener { clean() }
        ScanStartAction(this).invoke()
    }

    /** Sweeps and ripples while the native junk scan walks external storage, then lists the junk. */
    fun startScan() {
        if (scanning) return
        scanning = true
        binding.sizeText.setText(R.string.junk_clean_scanning)
        animation = AnimatorSet().apply {
            duration = 1200L
            playTogether(
                ValueAnimator.ofFloat(0F, 1F).on(UpdateDispatcher(binding.scanView, 5)).apply { repeatCount = ValueAnimator.INFINITE },
                ValueAnimator.ofFloat(0F, 1F).on(ViewUpdateListener(binding.rippleView, 6)).apply { repeatCount = ValueAnimator.INFINITE },
                ValueAnimator.ofFloat(1F, 2F).on(UpdateDispatcher(binding.rippleView, 4)).apply { repeatCount = ValueAnimator.INFINITE }
            )
            start()
        }
        val root = Environment.getExternalStorageDirectory().path
        inBackground({ JunkManager.scanJunkGroups(root) }) { showJunk(it) }
    }

    private fun showJunk(found: Map<Int, List<FileJunkInfo>>) {
        cancelQuietly(animation)
        val titles = resources.getStringArray(R.array.junk_clean_groups)
        groups.clear()
        found.forEach { (rule, files) ->
            val group = JunkGroupItem(this, titles[rule - 1], R.drawable.junk_clean_group_icon)
            group.listener = this
            files.groupBy { File(it.path).parent ?: "" }.forEach { (folder, infos) ->
                group.children.add(JunkFile(group, folder).apply { children.addAll(infos) })
            }
            group.sortChildren()
            groups.add(group)
        }
        adapter.updateDataSet(groups, false)
        onChange()
    }

    /** Shows the checked bytes and allows the clean when there are some. */
    override fun onChange() {
        val checked = checkedRows().sumOf { it.getSize() }
        binding.sizeText.text = getString(R.string.junk_clean_selected, FileSizeUtils.formatSize(checked))
        binding.cleanButton.isEnabled = checkedRows().isNotEmpty()
        adapter.notifyDataSetChanged()
    }

    private fun checkedRows(): List<JunkFile> = groups.flatMap { it.children }.filter { it.getCheckState() == 0 }

    /** Deletes the checked rows' files, then counts the freed bytes down on the clean screen. */
    private fun clean() {
        binding.cleanButton.isEnabled = false
        val paths = checkedRows().flatMap { row -> row.children.map { it.path } }
        inBackground({ JunkManager.clean(paths) }) { freed ->
            startActivity(Intent(this, JunkCleanCleanActivity::class.java).putExtra(JunkCleanCleanActivity.EXTRA_CLEANED_SIZE, freed))
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 0 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) startScan()
    }

    override fun onDestroy() {
        if (scanning) JunkManager.cancelJunkScan()
        cancelQuietly(animation)
        super.onDestroy()
    }
}
