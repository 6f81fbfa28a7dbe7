package com.oh.clean.module.common

import android.os.Parcelable

/** What libappclean's scans call back into, on the thread that started the scan. */
interface INativeCallback {
    /**
     * One find: a FileJunkInfo for the APK scan (type 0) and the junk scan (type = junk rule, 1 to
     * 5), a FileTypeInfo for the space scan (type = file type, 0 to 5).
     */
    fun onFound(type: Int, info: Parcelable)

    /** The scan has ended, whole or cancelled. */
    fun onFinish()
}
