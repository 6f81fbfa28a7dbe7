/*
 * Wraps the native scanners. Each scan creates a native handle for a path, starts it with a
 * callback that collects results, and returns what the callback holds once start returns. A handle
 * of -1 means the scan could not be created, and the callback's result is then returned without
 * any scan. Only the junk scan keeps its handle, so that cancelJunkScan can stop it while start is
 * still blocking another thread. clean deletes through java.io.
 */
package com.talnelin.boost

import android.os.Binder
import com.oh.clean.NativeUtils
import com.oh.clean.data.FileJunkInfo
import com.oh.clean.data.FileTypeInfo
import java.io.File

/**
 * The clean service's binder (CleanService.onBind) and the scan screens' entry: each scan runs
 * libappclean over the folder it is given and blocks until the scan ends.
 */
object JunkManager : Binder() {

    /**
     * Volatile because it is written by the scanning thread and read by whichever thread cancels.
     */
    @Volatile
    private var junkHandle = -1L

    fun scanApk(path: String): List<FileJunkInfo> {
        val callback = ApkScanCallback()
        val handle = NativeUtils.createScanApk(path)
        if (handle != -1L) NativeUtils.startScanApk(handle, callback)
        return callback.files
    }

    /** The junk under [path] by junk rule (1 temporary, 2 log, 3 cache, 4 thumbnail, 5 empty folder). */
    fun scanJunkGroups(path: String): Map<Int, List<FileJunkInfo>> {
        val callback = JunkScanCallback()
        val handle = NativeUtils.createScanJunkFile(path)
        if (handle != -1L) {
            junkHandle = handle
            NativeUtils.startScanJunkFile(handle, callback)
        }
        return callback.groups
    }

    /** Stops the running junk scan; it returns what it found so far. */
    fun cancelJunkScan() {
        NativeUtils.cancelScanJunkFile(junkHandle)
    }

    /** Bytes of images, videos, audio, documents, APKs and others under [path], in that order. */
    fun scanSpace(path: String): List<FileTypeInfo> {
        val callback = SpaceScanCallback()
        val handle = NativeUtils.createScanSpace(path)
        if (handle != -1L) NativeUtils.startScanSpace(handle, callback)
        return callback.types
    }

    /** Deletes the files and folders at [paths]; returns the bytes freed. */
    fun clean(paths: List<String>): Long {
        var freed = 0L
        paths.forEach {
            val file = File(it)
            // The size is measured before deleting, since it cannot be read afterwards.
            val size = if (file.isDirectory) NativeUtils.getDirSize(it) else NativeUtils.getFileSize(it)
            // deleteRecursively returns false when anything was left behind, so a partly deleted
            // folder adds nothing to freed.
            if (file.exists() && file.deleteRecursively()) freed += size
        }
        return freed
    }
}
