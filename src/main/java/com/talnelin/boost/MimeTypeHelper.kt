/*
 * Maps file extensions to MIME types through a fixed table.
 */
package com.talnelin.boost

import java.util.Locale

/** MIME type of a file extension, or null when it is not known. */
object MimeTypeHelper {
    private val types = mapOf(
        "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif",
        "webp" to "image/webp", "mp4" to "video/mp4", "3gp" to "video/3gpp", "mkv" to "video/x-matroska",
        "webm" to "video/webm", "mp3" to "audio/mpeg", "m4a" to "audio/mp4", "wav" to "audio/x-wav",
        "ogg" to "audio/ogg", "txt" to "text/plain", "pdf" to "application/pdf", "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel", "ppt" to "application/vnd.ms-powerpoint",
        "apk" to "application/vnd.android.package-archive"
    )

    /**
     * The lookup ignores case, so "JPG" and "jpg" both give image/jpeg. The extension must come
     * without its dot, because ".jpg" is not a key.
     */
    @JvmStatic
    fun fromExtension(extension: String): String? = types[extension.lowercase(Locale.ROOT)]
}
