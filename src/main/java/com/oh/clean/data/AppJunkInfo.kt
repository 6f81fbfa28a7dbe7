/*
 * Extends the file junk record with two more strings and carries both through a Parcel. The copy
 * and Parcel constructors fill the FileJunkInfo part through super before path2 and label.
 */
package com.oh.clean.data

import android.os.Parcel
import android.os.Parcelable

class AppJunkInfo : FileJunkInfo {

    var path2: String = ""
    var label: String = ""

    constructor() : super()

    constructor(src: AppJunkInfo) : super(src) {
        path2 = src.path2
        label = src.label
    }

    constructor(input: Parcel) : super(input) {
        path2 = input.readString() ?: ""
        label = input.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Base fields must be written first because the Parcel constructor reads them through
        // super(input) before path2 and label; swapping the order would misalign every read.
        super.writeToParcel(dest, flags)
        dest.writeString(path2)
        dest.writeString(label)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppJunkInfo> {
            override fun createFromParcel(parcel: Parcel): AppJunkInfo {
                return AppJunkInfo(parcel)
            }

            override fun newArray(size: Int): Array<AppJunkInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
