/*
 * Wraps the appclean native library. Create functions return a handle for an APK, junk-file or
 * space scan at a path, and the start and cancel functions of the same kind then take that handle.
 * Every wrapper catches any Throwable from native code, returning -1 for a handle, 0 for a size,
 * or nothing at all. Start functions pass the scan callback through as an INativeCallback.
 */
package com.oh.clean

import com.oh.clean.module.common.INativeCallback
import com.talnelin.boost.ApkScanCallback
import com.talnelin.boost.JunkScanCallback
import com.talnelin.boost.SpaceScanCallback

object NativeUtils {

    /**
     * Runs once, on the object's first use and before any wrapper's try block, so a failed library
     * load reaches that first caller instead of being caught.
     */
    init {
        System.loadLibrary("appclean")
    }

    /**
     * 创建扫描 APK 文件夹的对象
     */
    fun createScanApk(path: String): Long {
        // -1 means the native call threw; the start and cancel wrappers pass on whatever handle
        // they get without checking it.
        return try {
            nativeCreateScanApk(path, 8)
        } catch (t: Throwable) {
            -1L
        }
    }

    /**
     * 创建扫描垃圾文件的对象
     */
    fun createScanJunkFile(path: String): Long {
        return try {
            nativeCreateScanJunkFile(path, 8)
        } catch (t: Throwable) {
            -1L
        }
    }

    /**
     * 创建扫描空间的对象
     */
    fun createScanSpace(path: String): Long {
        return try {
            nativeCreateScanSpace(path, 8)
        } catch (t: Throwable) {
            -1L
        }
    }

    /**
     * 开始扫描 APK 文件夹
     */
    fun startScanApk(handle: Long, callback: ApkScanCallback)  {
        // Any Throwable is swallowed, so this returns normally whether or not the scan started.
        try {
            nativeStartScanApk(handle, callback)
        } catch (t: Throwable) { }
    }

    /**
     * 开始扫描垃圾
     */
    fun startScanJunkFile(handle: Long, callback: JunkScanCallback)  {
        try {
            nativeStartScanJunkFile(handle, callback)
        } catch (t: Throwable) { }
    }

    /**
     * 开始扫描空间
     */
    fun startScanSpace(handle: Long, callback: SpaceScanCallback)  {
        try {
            nativeStartScanSpace(handle, callback)
        } catch (t: Throwable) { }
    }

    /**
     * 停止扫描APK文件夹
     */
    fun cancelScanApk(handle: Long) {
        // Also swallows failures; a -1 handle from a failed create goes to native code unchanged.
        try {
            nativeCancelScanApk(handle)
        } catch (t: Throwable) { }
    }

    /**
     * 停止垃圾扫描
     */
    fun cancelScanJunkFile(handle: Long) {
        try {
            nativeCancelScanJunkFile(handle)
        } catch (t: Throwable) { }
    }

    /**
     * 停止空间扫描
     */
    fun cancelScanSpace(handle: Long) {
        try {
            nativeCancelScanSpace(handle)
        } catch (t: Throwable) { }
    }

    /**
     * 获取目录的大小
     */
    fun getDirSize(path: String): Long {
        return try {
            nativeGetDirSize(path)
        } catch (t: Throwable) {
            // On failure this returns 0, so callers cannot tell it apart from a real size of 0.
            0
        }
    }

    /**
     * 获取文件的大小
     */
    fun getFileSize(path: String): Long {
        return try {
            nativeGetFileSize(path)
        } catch (t: Throwable) {
            0
        }
    }

    private external fun nativeCreateScanApk(path: String, flag: Int): Long
    private external fun nativeCreateScanJunkFile(path: String, flag: Int): Long
    private external fun nativeCreateScanSpace(path: String, flag: Int): Long

    private external fun nativeStartScanApk(handler: Long, callback: INativeCallback)
    private external fun nativeStartScanJunkFile(handler: Long, callback: INativeCallback)
    private external fun nativeStartScanSpace(handler: Long, callback: INativeCallback)

    private external fun nativeCancelScanApk(handler: Long)
    private external fun nativeCancelScanJunkFile(handler: Long)
    private external fun nativeCancelScanSpace(handler: Long)

    private external fun nativeGetDirSize(path: String): Long
    private external fun nativeGetFileSize(path: String): Long
}
