package com.talnelin.boost

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Copies source over ConfigStore.configFile in 1 KB chunks. All errors are swallowed.
 */
class ConfigFileCopier(private val source: File) : () -> Unit {

    override fun invoke() {
        if (source.exists()) {
            runCatching {
                val fis = FileInputStream(source)
                val fos = FileOutputStream(ConfigStore.configFile)
                runCatching {
                    val buffer = ByteArray(1024)
                    var len: Int = fis.read(buffer)
                    while (len != -1) {
                        fos.write(buffer, 0, len)
                        len = fis.read(buffer)
                    }
                    fos.flush()
                }.getOrElse {
                    it.toString()
                }
                // The download time and reload happen only if both streams close without error.
                val success: Boolean = runCatching {
                    fis.close()
                    fos.close()
                    true
                }.getOrElse {
                    it.toString()
                    false
                }
                if(success) {
                    ConfigStore.prefs.putLong("AD_CONFIG_LAST_DOWNLOAD_TIME", System.currentTimeMillis())
                    ConfigStore.reload()
                }
            }.getOrElse {
                it.toString()
            }

        }
    }

}
