package com.oh.app.modules.settings

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.talnelin.boost.AbstractItem
import com.talnelin.boost.ActionRow
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.ClickDispatcher
import com.talnelin.boost.ClickListener
import com.talnelin.boost.ItemAdapter

/** Shows the settings list screen with [title] and [items]; returns its adapter. */
fun Activity.showSettingsList(title: Int, items: List<AbstractItem>): ItemAdapter<AbstractItem> {
    setContentView(R.layout.activity_settings_list)
    findViewById<TextView>(R.id.list_title)!!.setText(title)
    val adapter = ItemAdapter(items)
    findViewById<RecyclerView>(R.id.list_view)!!.let {
        it.layoutManager = LinearLayoutManager(this)
        it.adapter = adapter
    }
    return adapter
}

/** The settings: the boost ignore list and the notification setting. */
class SettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        showSettingsList(R.string.setting, listOf(
            ActionRow(getString(R.string.settings_boost_ignore_list)) { ClickDispatcher(this, 16).onClick(null) },
            ActionRow(getString(R.string.settings_notification)) { ClickListener(this, 15).onClick(null) }
        ))
    }
}
