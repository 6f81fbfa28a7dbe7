/*
 * Deletes files by their listed paths.
 */
package com.talnelin.boost

import com.oh.app.modules.newstorageclean.FileInfo
import java.io.File

/** Deletes the files of a file list from the disk. */
object FileRemover {
    @JvmStatic
    fun remove(files: List<FileInfo>) {
        // Any path that delete cannot remove is passed over.
        for (info in files) File(info.path).delete()
    }
}
