/*
 * Carries an error code and message and can only be built from a Parcel. The init block reads the
 * int and then the string, in the same order writeToParcel writes them, and CREATOR wraps that
 * constructor.
 */
package com.oh.clean.data

import android.os.Parcel
import android.os.Parcelable

class CleanError( parcel: Parcel) : Parcelable {

    /**
     * 错误码
     */
    var code: Int

    /**
     * 错误描述
     */
    var message: String

    init {
        code = parcel.readInt()
        // A null message in the parcel becomes an empty string, so message is never null.
        message = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "code=$code, message=$message}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CleanError?> = object : Parcelable.Creator<CleanError?> {
            override fun createFromParcel(parcel: Parcel): CleanError? {
                return CleanError(parcel)
            }

            override fun newArray(size: Int): Array<CleanError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
