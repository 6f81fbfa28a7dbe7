package com.oh.device.support

import android.net.Uri
import androidx.core.content.FileProvider
import com.talnelin.boost.AppContext
import java.io.File

/** Hands out content Uris for files under the paths of res/xml/file_paths.xml. */
class AppFileProvider : FileProvider() {
    companion object {
        @JvmStatic
        fun getUri(file: File): Uri = getUriForFile(AppContext.context, "com.oh.app.fileprovider", file)
    }
}
