/*
 * Room entity for one APK file, keyed by its path, so two rows with the same path conflict. Other
 * columns get snake_case names, and Serializable lets instances go into a Bundle.
 */
package com.talnelin.boost

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class OhApkFile(
        @PrimaryKey val path: String,
        @ColumnInfo(name = "size") val size: Long,
        @ColumnInfo(name = "package_name") val packageName: String,
        @ColumnInfo(name = "app_name") val appName: String,
        @ColumnInfo(name = "version") val version: String,
        @ColumnInfo(name = "icon_path") val iconPath: String,
        @ColumnInfo(name = "last_modified") val lastModified: Long
) : Serializable
