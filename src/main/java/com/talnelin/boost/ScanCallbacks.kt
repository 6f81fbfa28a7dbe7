/*
 * Three INativeCallback sinks, one for each native scan. Each stores what onFound delivers in a
 * public collection and sets finished in onFinish. The code here does not use the type argument
 * except to group junk finds.
 */
package com.talnelin.boost

import android.os.Parcelable
import com.oh.clean.data.FileJunkInfo
import com.oh.clean.data.FileTypeInfo
import com.oh.clean.module.common.INativeCallback

/** Collects the APK files the native APK scan finds. */
class ApkScanCallback : INativeCallback {
    val files = ArrayList<FileJunkInfo>()
    var finished = false

    override fun onFound(type: Int, info: Parcelable) {
        // The cast throws ClassCastException if the scan reports anything other than a
        // FileJunkInfo.
        files.add(info as FileJunkInfo)
    }

    override fun onFinish() {
        finished = true
    }
}

/** Collects the native junk scan's finds by junk rule (1 temporary, 2 log, 3 cache, 4 thumbnail, 5 empty folder). */
class JunkScanCallback : INativeCallback {
    /**
     * Sorted by rule number, so iteration gives groups in ascending type order whatever order the
     * finds arrive in. For example, group 1 comes before group 3 even if 3 was found first.
     */
    val groups = sortedMapOf<Int, MutableList<FileJunkInfo>>()
    var finished = false

    override fun onFound(type: Int, info: Parcelable) {
        // Creates a group's list on the first find of that type.
        groups.getOrPut(type) { ArrayList() }.add(info as FileJunkInfo)
    }

    override fun onFinish() {
        finished = true
    }
}

/** Collects the native space scan's sums: images, videos, audio, documents, APKs, others. */
class SpaceScanCallback : INativeCallback {
    val types = ArrayList<FileTypeInfo>()
    var finished = false

    override fun onFound(type: Int, info: Parcelable) {
        types.add(info as FileTypeInfo)
    }

    override fun onFinish() {
        finished = true
    }
}
