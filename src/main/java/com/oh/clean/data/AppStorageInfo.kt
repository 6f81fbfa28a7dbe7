/*
 * Holds an app's package name, display name and cache, code and data byte counts, and carries them
 * through a Parcel, with CREATOR rebuilding an instance through the Parcel constructor.
 */
package com.oh.clean.data

import android.os.Parcel
import android.os.Parcelable

class AppStorageInfo : Parcelable {

    var cacheSize = 0L
    var codeSize = 0L
    var dataSize = 0L
    var packageName: String = ""
    var appName: String = ""

    constructor()

    /**
     * Reads in the exact order writeToParcel writes: two strings, then cache, data and code, so
     * data comes before code here, unlike the field declarations, and both methods must change
     * together; a null string reads back as empty.
     */
    constructor(input: Parcel) {
        packageName = input.readString() ?: ""
        appName = input.readString() ?: ""
        cacheSize = input.readLong()
        dataSize = input.readLong()
        codeSize = input.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(packageName)
        dest.writeString(appName)
        dest.writeLong(cacheSize)
        dest.writeLong(dataSize)
        dest.writeLong(codeSize)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppStorageInfo?> = object : Parcelable.Creator<AppStorageInfo?> {
            override fun createFromParcel(input: Parcel): AppStorageInfo? {
                return AppStorageInfo(input)
            }

            override fun newArray(size: Int): Array<AppStorageInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
