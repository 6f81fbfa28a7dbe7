/*
 * Shows one option row, on (1) or off (0), preselected from NOTIFY_ENABLED, which is 1 when never
 * set. The item's callback stores selectedValue and refreshes the adapter. item and adapter are
 * lateinit locals because the callback reads both, so each must be assigned before it runs.
 */
package com.oh.app.modules.settings

import android.os.Bundle
import com.oh.app.R
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.ItemAdapter
import com.talnelin.boost.KeyValueStore
import com.talnelin.boost.OptionListItem

/** Turns the app's notifications on or off; the choice is kept as [KEY] in [STORE]. */
class NotifySettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = KeyValueStore.get(STORE)
        lateinit var adapter: ItemAdapter<*>
        lateinit var item: OptionListItem
        item = OptionListItem(
            listOf(OptionListItem.Option(1, getString(R.string.settings_on)), OptionListItem.Option(0, getString(R.string.settings_off))),
            store.getInt(KEY, 1)
        ) {
            store.putInt(KEY, item.selectedValue)
            adapter.notifyDataSetChanged()
        }
        adapter = showSettingsList(R.string.settings_notification, listOf(item))
    }

    companion object {
        const val STORE = "opt_notify_setting"
        const val KEY = "NOTIFY_ENABLED"
    }
}
