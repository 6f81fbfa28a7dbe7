/*
 * Holds one Launcher for the process. launch() writes the bundled ads config into the cache
 * directory, hands that file to ConfigFileCopier, then sets up consent from a stored flag. The
 * Launcher consumes a channel of image lists and records trashed images in a key-value store.
 */
package com.talnelin.boost

import com.oh.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.io.File

/**
 * Run once storage access is granted: installs the ad config and sets up consent. Its launcher owns
 * the channel of images moved to the trash.
 */
object ScanLauncher {
    /**
     * Created when ScanLauncher is first touched, so the channel consumer starts then, not at
     * launch().
     */
    private val launcher = Launcher()

    @JvmStatic
    fun launcher(): Launcher = launcher

    @JvmStatic
    fun launch() {
        val context = AppContext.context
        // Copies the config that ships with the app to where a downloaded one goes; nothing is fetched.
        val download = File(context.cacheDir, "ads_config.json")
        // Failures are swallowed, so ConfigFileCopier still runs with whatever file is already
        // there, or with none.
        runCatching {
            context.resources.openRawResource(R.raw.ads_config).use { input ->
                download.outputStream().use { input.copyTo(it) }
            }
        }
        ConfigFileCopier(download).invoke()
        // Consent is read once here; if CONSENT_GRANTED was never stored, the false argument
        // applies.
        ConsentInitializer(AppContext.application, KeyValueStore.get("opt_ex_ads").getBoolean("CONSENT_GRANTED", false))
            .invoke(false)
    }

    /**
     * The channel has unlimited capacity, so a send never suspends and never drops a list.
     */
    class Launcher {
        /** What moveToTrash sends; received in the sender's thread as soon as it is sent. */
        val channel = Channel<List<ImageData>>(Channel.UNLIMITED)

        init {
            // Nothing ever cancels this scope, so the loop lives as long as the process.
            CoroutineScope(SupervisorJob() + Dispatchers.Unconfined).launch {
                for (images in channel) {
                    // runCatching keeps one failing batch from ending the loop and stopping later
                    // records.
                    runCatching { record(images) }
                }
            }
        }

        /** Records each trashed image for the recycle bin: key its trash path, value its original path. */
        private fun record(images: List<ImageData>) {
            val store = KeyValueStore.get("recycle_bin")
            // Only images with status 1 are stored. For example, a batch with statuses 1, 0 and 1
            // writes two entries.
            images.filter { it.status == 1 }.forEach { store.put(it.trashPath, it.path) }
        }
    }
}
