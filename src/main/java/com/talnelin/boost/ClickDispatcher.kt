/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance pairs a target
 * object with an integer type, and onClick picks a branch by that type, casts target to the class
 * the branch expects, and then starts an activity, flips selection state or calls a method on the
 * target. Type and target must match, because each cast throws ClassCastException otherwise. Any
 * type without a branch of its own falls to the last branch, which expects a ThreeStateLargeView.
 */
package com.talnelin.boost

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.oh.app.common.R
import com.oh.app.guide.GuideActivity
import com.oh.app.guide.GuideBoostActivity
import com.oh.app.main.MainActivity
import com.oh.app.modules.aboutwe.AboutUsActivity
import com.oh.app.modules.aboutwe.PrivacyPolicyActivity
import com.oh.app.modules.aboutwe.TermsOfServiceActivity
import com.oh.app.modules.battery.BatteryActivity
import com.oh.app.modules.junkclean.JunkCleanScanActivity
import com.oh.app.modules.newstorageclean.imageclean.ImageCleanActivity
import com.oh.app.modules.newstorageclean.itemList.FileListActivity
import com.oh.app.modules.newstorageclean.itemList.ItemListActivity
import com.oh.app.modules.newstorageclean.itemList.LargeFileListActivity
import com.oh.app.modules.phoneboost.PhoneBoostActivity
import com.oh.app.modules.phonecooler.PhoneCoolerActivity
import com.oh.app.modules.recyclebin.RecycleBinActivity
import com.oh.app.modules.settings.BoostIgnoreListActivity
import com.oh.app.modules.settings.SettingActivity
import com.oh.app.modules.storageclean.StorageCleanActivity
import com.oh.app.modules.storageclean.StorageManageActivity
import com.oh.app.modules.wifimanager.WifiManagerSpeedTestActivity
import com.oh.app.view.ThreeStateLargeView
import com.oh.device.support.AppFileProvider

import java.io.File

class ClickDispatcher(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // Type 0: from the new-user guide, logs the TOS position of the privacy click before
            // opening the terms of service.
            0 -> {
                val activity = target as GuideActivity
                EventLogger.logEvent("Page_Newuser_Privacy_Clicked", "position", "TOS")
                activity.startActivity(Intent(activity, TermsOfServiceActivity::class.java))
            }
            // Type 1: closing the boost guide opens MainActivity with no transition animation (0,
            // 0) and finishes the guide, so Back does not return to it.
            1 -> {
                val activity = target as GuideBoostActivity
                EventLogger.logEvent("Page_Newuser_Guide_Boost_Clicked", "position", "Close")
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.overridePendingTransition(0, 0)
                activity.finish()
            }
            // Type 2: MainActivity opens phone boost through the shared ActivityUtils helper.
            2 -> {
                ActivityUtils.startActivity(target as MainActivity, PhoneBoostActivity::class.java)
            }
            // Type 3: runs the delegate's optional onClick callback first, then opens the privacy
            // policy from the delegate's context. CLEAR_TOP with SINGLE_TOP reuses an instance
            // already at the top instead of stacking a second one.
            3 -> {
                (target as MainNavItemDelegate).onClick?.invoke()
                val ctx = target.context

                ctx.startActivity(Intent(ctx, PrivacyPolicyActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity, such as the application context.
                    if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
            4 -> {
                val activity = target as AboutUsActivity
                activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
            }
            // Type 5: each click inverts allSelected and applies it to every item. The model's
            // isChecked changes for all items, but only items whose holder is non-null get their
            // check view redrawn here. In these branches, state 0 goes with checked and state 1
            // with unchecked. updateSelection runs after either loop.
            5 -> {
                val controller = target as ItemSelectionController
                controller.allSelected = !controller.allSelected
                if (controller.allSelected) {
                    for (item in controller.items) {
                        item.isChecked = true
                        val holder = item.holder
                        if (holder != null) holder.binding.checkStateView.setState(0)
                    }
                    controller.updateSelection()
                } else {
                    for (item in controller.items) {
                        item.isChecked = false
                        val holder = item.holder
                        if (holder != null) holder.binding.checkStateView.setState(1)
                    }
                    controller.updateSelection()
                }
            }
            // Type 6: cardType 1 to 4 picks the feature to open and the event to log. Any other
            // cardType opens nothing. In every case the extra is still written to the card's
            // activity intent, and that activity finishes.
            6 -> {
                val card = target as DoneCard
                when (card.cardType) {
                    1 -> {
                        ActivityUtils.startJunkClean(card.activity)
                        EventLogger.logEvent("donecard_junk_clicked", null)
                    }
                    2 -> {
                        ActivityUtils.startActivity(card.activity, BatteryActivity::class.java)
                        EventLogger.logEvent("donecard_battery_clicked", null)
                    }
                    3 -> {
                        ActivityUtils.startActivity(card.activity, PhoneCoolerActivity::class.java)
                        EventLogger.logEvent("donecard_cpu_clicked", null)
                    }
                    4 -> {
                        ActivityUtils.startActivity(card.activity, StorageCleanActivity::class.java)
                        EventLogger.logEvent("donecard_space_clicked", null)
                    }
                }
                card.activity.intent.putExtra("EXTRA_ORIGIN_NAME", "cardlist")
                card.activity.finish()
            }
            7 -> {
                // The permission result comes back through the activity's permission-result
                // callback, not through this listener.
                val activity = target as JunkCleanScanActivity
                // Without storage permission the branch asks for it with request code 0 instead of
                // scanning.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 0)
                } else {
                    activity.startScan()
                }
            }
            // Type 8: expands or collapses the junk row that owns this holder.
            8 -> {
                (target as JunkFile.ItemViewHolder).toggleExpansion()
            }
            // Type 9: opens the recycle bin with EXTRA_FILE_TYPE set to 1.
            9 -> {
                val activity = target as ImageCleanActivity
                val intent = Intent(activity, RecycleBinActivity::class.java)
                intent.putExtra("EXTRA_FILE_TYPE", 1)
                activity.startActivity(intent)
            }
            // Type 10: hands the back button to the list activity's own handler.
            10 -> {
                (target as FileListActivity).onBackClicked()
            }
            // Type 11: a two-level version of type 5 over groups and their children. If not
            // everything is selected, every child gets checkState 0 and the button reads "cancel".
            // Otherwise every child gets 1 and the button reads "select all". The two labels come
            // from two different R classes.
            11 -> {
                val activity = target as ItemListActivity
                if (!activity.isAllSelected) {
                    for (group in activity.groups) {
                        for (child in group.children) {
                            child.checkState = 0
                        }
                    }
                    activity.isAllSelected = true
                    activity.binding.btnSelectAll.text = activity.getString(R.string.cancel)
                } else {
                    for (group in activity.groups) {
                        for (child in group.children) {
                            child.checkState = 1
                        }
                    }
                    activity.isAllSelected = false
                    activity.binding.btnSelectAll.text = activity.getString(com.oh.app.R.string.clean_select_all)
                }
                // The adapter is refreshed with the whole group list before the selection totals
                // are recomputed.
                activity.adapter.updateDataSet(activity.groups, false)
                activity.updateSelection()
            }
            // Type 12: the same toggle as type 5, applied to LargeFileListActivity's own items and
            // flag.
            12 -> {
                val activity = target as LargeFileListActivity
                activity.allSelected = !activity.allSelected
                if (activity.allSelected) {
                    for (item in activity.items) {
                        item.isChecked = true
                        val holder = item.holder
                        if (holder != null) holder.binding.checkStateView.setState(0)
                    }
                    activity.updateSelection()
                } else {
                    for (item in activity.items) {
                        item.isChecked = false
                        val holder = item.holder
                        if (holder != null) holder.binding.checkStateView.setState(1)
                    }
                    activity.updateSelection()
                }
            }
            // Type 13: taps are ignored while the card is loading, and a null onAction does
            // nothing.
            13 -> {
                val card = target as AutoRefreshCard
                if (!card.isLoading) {
                    card.onAction?.invoke()
                }
            }
            // Type 14: runs the video item's delete callback.
            14 -> {
                (target as VideoCleanItem).onDelete.invoke()
            }
            // Type 15: copies the header check view's current state to every child of every group,
            // where 0 means checked. The view's own state is not changed here. The adapter is
            // refreshed even when there are no groups.
            15 -> {
                val activity = target as RecycleBinActivity
                for (group in activity.groups) {
                    val checked = activity.checkStateView.getState() == 0
                    for (child in group.children) {
                        child.isChecked = checked
                    }
                }
                activity.adapter.updateDataSet(activity.groups, false)
            }
            // Type 16: opens the boost ignore list from settings.
            16 -> {
                val activity = target as SettingActivity
                activity.startActivity(Intent(activity, BoostIgnoreListActivity::class.java))
            }
            // Type 17: storage management opens image cleaning.
            17 -> {
                ActivityUtils.startActivity(target as StorageManageActivity, ImageCleanActivity::class.java)
            }
            18 -> {
                val holder = target as FileItemHolder
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    val file = File(holder.fileInfo.path)
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) AppFileProvider.getUri(file) else Uri.fromFile(file)
                    val dotIndex = file.path.lastIndexOf(".")
                    val mimeType = if (dotIndex != -1) {
                        MimeTypeHelper.fromExtension(file.path.substring(dotIndex + 1))
                    } else {
                        null
                    }
                    intent.setDataAndType(uri, if (TextUtils.isEmpty(mimeType)) MimeTypeHelper.fromExtension("txt") else mimeType)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // Lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    holder.context.startActivity(intent)
                } catch (e: Exception) {
                    val ctx = holder.context
                    Toast.makeText(ctx, ctx.getString(com.oh.app.R.string.space_clean_file_type_not_supported), Toast.LENGTH_LONG)
                        .show()
                }
                // Logging runs after the try, whether or not opening succeeded, and only for
                // fileType 3 and 4.
                when (holder.fileInfo.fileType) {
                    3 -> EventLogger.logEvent("space_detailpage_audio_clicked", null)
                    4 -> EventLogger.logEvent("space_detailpage_doc_clicked", null)
                }
            }
            // Type 19: the same start pattern as type 3, opening the Wi-Fi speed test.
            19 -> {
                val ctx = (target as WifiManagerCard).context

                ctx.startActivity(Intent(ctx, WifiManagerSpeedTestActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
            else -> {
                // Reached for every type without its own branch, including negative values and
                // values above 19.
                val view = target as ThreeStateLargeView
                val state = view.getState()
                // states 1 and 2 go back to 0, every other state becomes 1
                view.setState(if (state != 0 && (state == 1 || state == 2)) 0 else 1)
            }
        }
    }
}
