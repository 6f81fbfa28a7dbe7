/*
 * Content provider that stores no data but hands out the BatteryStateManager binder through call,
 * so another process can reach it with ContentResolver.call. Its onCreate also sets the shared app
 * context.
 */
package com.oh.batterymonitor

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import androidx.core.app.BundleCompat
import com.talnelin.boost.AppUtils
import com.talnelin.boost.BatteryStateManager

class MonitorProvider : ContentProvider() {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Providers are created before Application.onCreate runs, so this sets AppUtils.appContext
     * early in process start.
     */
    override fun onCreate(): Boolean {
        AppUtils.appContext = context!!
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return DEFAULT_VALUE
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return DEFAULT_VALUE
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val bundle = Bundle()
        // Only the method name METHOD_GET_BATTERY_STATE_MANAGER fills the bundle. Any other name
        // gets an empty bundle, and arg and extras are ignored either way.
        when (method) {
            "METHOD_GET_BATTERY_STATE_MANAGER" -> BundleCompat.putBinder(bundle, "EXTRA_KEY_BINDER", BatteryStateManager)
        }
        return bundle
    }
}
