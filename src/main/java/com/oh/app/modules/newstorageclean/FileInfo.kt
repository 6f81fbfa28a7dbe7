package com.oh.app.modules.newstorageclean

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.talnelin.boost.MimeTypeHelper
import java.io.File

/** A file in the storage lists; fileType: 1 image, 2 video, 3 audio, 4 document, 5 APK, 0 other. */
class FileInfo(@JvmField val path: String, @JvmField val size: Long, @JvmField val fileType: Int) {
    val name: String get() = path.substringAfterLast('/').removeSuffix(".hide")
}

const val APK_MIME = "application/vnd.android.package-archive"

/** The type of a file name, from the MIME type of its extension. */
fun fileTypeOf(name: String): Int {
    val mime = MimeTypeHelper.fromExtension(name.substringAfterLast('.', "")) ?: return 0
    return when {
        mime.startsWith("image/") -> 1
        mime.startsWith("video/") -> 2
        mime.startsWith("audio/") -> 3
        mime == APK_MIME -> 5
        else -> 4
    }
}

/** Every file of external storage, out of hidden folders, that [accept] takes. */
fun storageFiles(accept: (File) -> Boolean): List<FileInfo> =
    Environment.getExternalStorageDirectory().walkTopDown().onEnter { !it.name.startsWith(".") }.filter { it.isFile && accept(it) }
        .map { FileInfo(it.path, it.length(), fileTypeOf(it.name)) }.toList()

/** The files MediaStore lists under [uri] that still exist. */
fun mediaFiles(context: Context, uri: Uri): List<FileInfo> {
    val files = ArrayList<FileInfo>()
    context.contentResolver.query(uri, arrayOf("_data"), null, null, null)?.use {
        while (it.moveToNext()) {
            val file = File(it.getString(0) ?: continue)
            if (file.isFile) files.add(FileInfo(file.path, file.length(), fileTypeOf(file.name)))
        }
    }
    return files
}

/** Runs [work] off the main thread, then [done] with its result on it while the screen is open. */
fun <T> Activity.inBackground(work: () -> T, done: (T) -> Unit) {
    Thread {
        val result = work()
        runOnUiThread { if (!isFinishing) done(result) }
    }.start()
}
