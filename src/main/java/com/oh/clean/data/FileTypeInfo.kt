/*
 * Holds a path's total size, file count and modified and access times, and sends them through a
 * Parcel. The Parcel constructor reads string, long, int, long, long in the order writeToParcel
 * writes them, so any new field needs the same position in both.
 */
package com.oh.clean.data

import android.os.Parcel
import android.os.Parcelable

class FileTypeInfo : Parcelable {
    var path: String = ""
    var size: Long = 0
    /**
     * An Int, unlike the Long size, so it goes through readInt and writeInt; changing its type
     * means changing both calls.
     */
    var fileCount = 0
    var modifiedTime: Long = 0
    var accessTime: Long = 0

    constructor()

    constructor(input: Parcel) {
        path = input.readString() ?: ""
        size = input.readLong()
        fileCount = input.readInt()
        modifiedTime = input.readLong()
        accessTime = input.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeLong(size)
        dest.writeInt(fileCount)
        dest.writeLong(modifiedTime)
        dest.writeLong(accessTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileTypeInfo?> = object : Parcelable.Creator<FileTypeInfo?> {
            override fun createFromParcel(input: Parcel): FileTypeInfo? {
                return FileTypeInfo(input)
            }

            override fun newArray(size: Int): Array<FileTypeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
