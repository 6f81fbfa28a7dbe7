/*
 * Shows and edits the boost ignore list, the boost_ignore_list store that BackgroundApps.ignored
 * also reads, with one key per package name. onResume rebuilds the list without animation, so apps
 * added on the other screen appear on return. A swipe row removes its key and rebuilds with
 * animation. Labels come from the package manager, falling back to the raw package name when a
 * lookup throws.
 */
package com.oh.app.modules.settings

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.oh.app.R
import com.talnelin.boost.AbstractItem
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.ClickListener
import com.talnelin.boost.FadeItemAnimator
import com.talnelin.boost.ItemAdapter
import com.talnelin.boost.KeyValueStore
import com.talnelin.boost.SwipeItem
import com.talnelin.boost.ToolbarListBinding

/** The apps that the boost, battery and cooler screens leave running: one `true` per package name in [STORE]. */
class BoostIgnoreListActivity : BaseActivity() {
    private lateinit var adapter: ItemAdapter<AbstractItem>
    lateinit var binding: ToolbarListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.toolbar_list_activity, null) as ConstraintLayout
        // Each of the five views is asserted non-null, so a layout lacking one of these ids fails
        // here.
        binding = ToolbarListBinding(root, root.findViewById(R.id.add_button)!!, root.findViewById(R.id.list_container)!!,
            root.findViewById(R.id.list_view)!!, root.findViewById(R.id.toolbar)!!, root.findViewById(R.id.list_title)!!)
        setContentView(binding.root)
        binding.titleView.setText(R.string.settings_boost_ignore_list)
        adapter = ItemAdapter(emptyList())
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = FadeItemAnimator()
        binding.actionButton.setOnClickListener(ClickListener(this, 14))
    }

    override fun onResume() {
        super.onResume()
        showIgnored(false)
    }

    /** Lists the ignored apps; a click on one slides it out and takes it off the list. */
    private fun showIgnored(animate: Boolean) {
        val store = KeyValueStore.get(STORE)
        // Rows follow package-name order, not label order.
        val names = store.mmkv?.all?.keys.orEmpty().sorted()
        adapter.updateDataSet(names.map { name ->
            SwipeItem(appLabel(name)) {
                store.mmkv?.edit()?.remove(name)?.apply()
                showIgnored(true)
            }
        }, animate)
    }

    private fun appLabel(name: String): CharSequence = try {
        packageManager.getApplicationLabel(packageManager.getApplicationInfo(name, 0))
    } catch (e: Exception) {
        name
    }

    companion object {
        const val STORE = "boost_ignore_list"
    }
}
