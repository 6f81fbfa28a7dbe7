package com.talnelin.boost

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Copies source over ConfigStore.configFile in 1 KB chunks. All errors are swallowed; a copy that
 * fails is not marked as downloaded.
 */
class ConfigFileCopier(private val source: File) : () -> Unit {

    override fun invoke() {
        if (source.exists()) {
            runCatching {
                val fis = FileInputStream(source)
                val fos = runCatching { FileOutputStream(ConfigStore.configFile) }.getOrElse { fis.close(); throw it }
                val copied = runCatching {
                    val buffer = ByteArray(1024)
                    var len: Int = fis.read(buffer)
                    while (len != -1) {
                        fos.write(buffer, 0, len)
                        len = fis.read(buffer)
                    }
                    fos.flush()
                    true
                }.getOrElse {
                    it.toString()
                    false
                }
                // The download time and reload happen only if the copy ends and both streams close without error.
                val success: Boolean = runCatching {
                    fis.close()
                    fos.close()
                    true
                }.getOrElse {
                    it.toString()
                    false
                }
                if(copied && success) {
                    ConfigStore.prefs.putLong("AD_CONFIG_LAST_DOWNLOAD_TIME", System.currentTimeMillis())
                    ConfigStore.reload()
                }
            }.getOrElse {
                it.toString()
            }

        }
    }

}
