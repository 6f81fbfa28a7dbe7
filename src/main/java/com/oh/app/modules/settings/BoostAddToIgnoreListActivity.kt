/*
 * Lists, sorted by label, the installed non-system apps other than this one whose package is not
 * marked true in the ignore store. Picking one writes true under its package name and closes the
 * screen; BoostIgnoreListActivity's onResume then lists it.
 */
package com.oh.app.modules.settings

import android.content.pm.ApplicationInfo
import android.os.Bundle
import com.oh.app.R
import com.talnelin.boost.BaseActivity
import com.talnelin.boost.KeyValueStore
import com.talnelin.boost.SelectableItem

/** Lists the installed apps that are not yet ignored; the one picked joins the boost ignore list. */
class BoostAddToIgnoreListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = KeyValueStore.get(BoostIgnoreListActivity.STORE)
        val apps = packageManager.getInstalledApplications(0).filter {
            // Infix and binds tighter than ==, so this reads (flags and FLAG_SYSTEM) == 0.
            it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != packageName &&
                !store.getBoolean(it.packageName, false)
        }
        showSettingsList(R.string.settings_add_ignore, apps.map {
            SelectableItem(it.packageName, packageManager.getApplicationLabel(it)) { name: String ->
                store.putBoolean(name, true)
                finish()
            }
        }.sortedBy { it.title.toString() })
    }
}
