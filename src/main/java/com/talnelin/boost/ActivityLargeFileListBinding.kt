package com.talnelin.boost

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.view.ThreeStateView

/** Views of the list screens (layout storage_list_activity), set as the activity's content. */
class ActivityLargeFileListBinding(activity: Activity) {
    @JvmField
    val root: View = activity.layoutInflater.inflate(R.layout.storage_list_activity, null)
    val titleView: TextView = root.findViewById(R.id.title_view)!!
    val checkStateView: ThreeStateView = root.findViewById(R.id.check_state_view)!!
    val btnSelectAll: TextView = root.findViewById(R.id.btn_select_all)!!
    val btnRecycleBin: Button = root.findViewById(R.id.btn_recycle_bin)!!
    val btnAction: Button = root.findViewById(R.id.btn_action)!!
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)!!

    init {
        activity.setContentView(root)
        recyclerView.layoutManager = LinearLayoutManager(activity)
    }

    /** Shows the given views of the layout, which starts with them hidden. */
    fun show(vararg views: View) = views.forEach { it.visibility = View.VISIBLE }
}
