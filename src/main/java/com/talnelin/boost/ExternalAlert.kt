/*
 * A parcelable alert that writes its own fields and, for PriorityAlert, the priority key and
 * default; reading back picks the class by whether a key was written.
 */
package com.talnelin.boost

import android.os.Parcel
import android.os.Parcelable

/** An alert shown outside the app by ExternalAlertActivity; [type] names it in the close event. */
open class ExternalAlert(val type: String, val message: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(message)
        // A plain alert writes a null key and 0, so both classes share one parcel layout.
        val priorityAlert = this as? PriorityAlert
        dest.writeString(priorityAlert?.priorityKey)
        dest.writeInt(priorityAlert?.defaultPriority ?: 0)
    }

    companion object {
        const val EXTRA_ALERT = "EXTRA_ALERT"

        @JvmField
        val CREATOR = object : Parcelable.Creator<ExternalAlert> {
            override fun createFromParcel(source: Parcel): ExternalAlert {
                // Throws NullPointerException for a parcel whose type or message was written as
                // null.
                val type = source.readString()!!
                val message = source.readString()!!
                val priorityKey = source.readString()
                val defaultPriority = source.readInt()
                return if (priorityKey == null) ExternalAlert(type, message) else PriorityAlert(type, message, priorityKey, defaultPriority)
            }

            override fun newArray(size: Int): Array<ExternalAlert?> = arrayOfNulls(size)
        }
    }
}

/** An alert with a priority kept in the "external_alert" store under [priorityKey]. */
class PriorityAlert(type: String, message: String, @JvmField val priorityKey: String, val defaultPriority: Int) :
    ExternalAlert(type, message) {
    @JvmField
    val preferences: KeyValueStore = KeyValueStore.get("external_alert")

    /**
     * The stored value wins and defaultPriority applies only while the key is absent, so with
     * nothing stored and a default of 2 the result is 2.
     */
    fun getPriority(): Int = preferences.getInt(priorityKey, defaultPriority)
}
