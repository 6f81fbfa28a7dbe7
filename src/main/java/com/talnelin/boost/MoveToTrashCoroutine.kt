package com.talnelin.boost

import android.provider.MediaStore
import java.io.File

/**
 * Moves each file to a hidden ".recycle" folder, removes its MediaStore row, and then sends the
 * whole list.
 */
suspend fun moveToTrash(selectedImages: List<ImageData>) {
    selectedImages.forEach { imageData ->

        val origin = File(imageData.path)

        // Throws if there is no external files directory.
        val recyclePathDir = AppContext.context.getExternalFilesDir(null)!!.absolutePath + "/.recycle"
        val recycleFileName = "${origin.name}.hide"

        try {
            val directory = File(recyclePathDir)
            if (!directory.exists()) {
                directory.mkdirs()
            }

            val recycleFile = File(directory, recycleFileName)
            if (!recycleFile.exists()) {
                recycleFile.createNewFile()
            }

            origin.renameTo(recycleFile)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val contentResolver = AppContext.context.contentResolver
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", arrayOf(origin.path))

        // Matches the path given to recycleFile above.
        imageData.trashPath = "$recyclePathDir/${origin.name}.hide"
        // 标记为已移入回收站
        imageData.status = 1

    }

    ScanLauncher.launcher().channel.send(selectedImages)
}
