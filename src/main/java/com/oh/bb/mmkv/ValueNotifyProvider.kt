/*
 * Content provider that keeps no data: every query and type lookup returns null and every delete
 * or update reports 0 rows. NotifyUri builds content URIs under an authority made from the package
 * name.
 */
package com.oh.bb.mmkv

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class ValueNotifyProvider : ContentProvider() {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    object NotifyUri {
        @JvmStatic
        fun buildUri(context: Context, path: String): Uri {
            return Uri.parse("content://${context.packageName}.oh.bb.mmkvnotify/$path")
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun onCreate(): Boolean {
        return true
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
}
