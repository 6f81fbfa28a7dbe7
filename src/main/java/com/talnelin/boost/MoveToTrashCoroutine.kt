package com.talnelin.boost

import android.provider.MediaStore
import java.io.File

/**
 * Moves each file to a hidden ".recycle" folder and removes its MediaStore row, and then sends the
 * whole list. A file that can't be moved keeps its row and status.
 */
suspend fun moveToTrash(selectedImages: List<ImageData>) {
    selectedImages.forEach { imageData ->

        val origin = File(imageData.path)

        // Throws if there is no external files directory.
        val recyclePathDir = AppContext.context.getExternalFilesDir(null)!!.absolutePath + "/.recycle"
        val recycleFileName = "${origin.name}.hide"
        var recycleFile = File(recyclePathDir, recycleFileName)

        try {
            val directory = File(recyclePathDir)
            if (!directory.exists()) {
                directory.mkdirs()
            }

            // A name already in the trash (the same file name from another folder) gets a number.
            var copies = 0
            while (!recycleFile.createNewFile()) {
                recycleFile = File(directory, "${++copies}_$recycleFileName")
            }

            if (!origin.renameTo(recycleFile)) {
                recycleFile.delete()
                return@forEach
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return@forEach
        }

        val contentResolver = AppContext.context.contentResolver
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", arrayOf(origin.path))

        imageData.trashPath = recycleFile.path
        // 标记为已移入回收站
        imageData.status = 1

    }

    ScanLauncher.launcher().channel.send(selectedImages)
}
