/*
 * A home-grid tile whose type string drives both halves of its work: binding maps it to a title
 * and an icon, and open maps it to the screen to start. A new type therefore needs an entry in
 * both places; an unknown type sets no views and no click listener, and opens nothing.
 */
package com.talnelin.boost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.modules.battery.BatteryActivity
import com.oh.app.modules.newstorageclean.itemList.LargeFileListActivity
import com.oh.app.modules.phonecooler.PhoneCoolerActivity
import com.oh.app.modules.storageclean.StorageCleanActivity
import com.oh.app.modules.wifimanager.WifiManagerActivity

/** A tile of the home grid; [type] picks its title, icon and the feature it opens. */
class BoostItem(private val context: Context, val type: String) : AbstractItem() {

    class ViewHolder(view: View, adapter: ItemAdapter<*>) : BaseViewHolder(view, adapter) {
        /**
         * findViewById!! throws when the holder is created if main_boost_item lacks either view.
         */
        val iconView: ImageView = view.findViewById<ImageView>(R.id.icon_image_view)!!
        val titleView: TextView = view.findViewById<TextView>(R.id.title_label)!!
    }

    override fun getLayoutRes(): Int = R.layout.main_boost_item

    override fun createViewHolder(view: View, adapter: ItemAdapter<*>): RecyclerView.ViewHolder = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: ItemAdapter<*>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // The holder must come from createViewHolder; any other holder type throws
        // ClassCastException.
        holder as ViewHolder
        val (title, icon) = when (type) {
            "PHONE_CLEANER" -> R.string.main_tile_phone_cleaner to R.drawable.main_tile_phone_cleaner
            "BATTERY_SAVER" -> R.string.main_tile_battery_saver to R.drawable.main_tile_battery_saver
            "CPU_COOLER" -> R.string.main_tile_cpu_cooler to R.drawable.main_tile_cpu_cooler
            "USELESS_APKS" -> R.string.main_tile_useless_apks to R.drawable.main_tile_useless_apks
            "WIFI_SECURITY" -> R.string.main_tile_wifi_security to R.drawable.main_tile_wifi_security
            "SPACE_CLEANER" -> R.string.main_tile_space_cleaner to R.drawable.main_tile_space_cleaner
            else -> return
        }
        holder.titleView.setText(title)
        holder.iconView.setImageResource(icon)
        // Set on every bind, so a recycled holder opens this item's screen, not the previous
        // item's.
        holder.itemView.setOnClickListener { open() }
    }

    /**
     * context should be an Activity: PHONE_CLEANER casts it, and the USELESS_APKS intent carries
     * no new-task flag.
     */
    fun open() {
        // USELESS_APKS is the only type that builds its intent here, adding EXTRA_APK_LIST as
        // true, instead of going through ActivityUtils.
        when (type) {
            "PHONE_CLEANER" -> ActivityUtils.startJunkClean(context as Activity)
            "BATTERY_SAVER" -> ActivityUtils.startActivity(context, BatteryActivity::class.java)
            "CPU_COOLER" -> ActivityUtils.startActivity(context, PhoneCoolerActivity::class.java)
            "USELESS_APKS" -> context.startActivity(
                Intent(context, LargeFileListActivity::class.java).putExtra("EXTRA_APK_LIST", true)
            )
            "WIFI_SECURITY" -> ActivityUtils.startActivity(context, WifiManagerActivity::class.java)
            "SPACE_CLEANER" -> ActivityUtils.startActivity(context, StorageCleanActivity::class.java)
        }
    }
}
