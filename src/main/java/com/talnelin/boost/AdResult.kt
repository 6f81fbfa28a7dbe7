/*
 * Base for an ad result that arms a delayed timeout task on a handler shared by every instance as
 * soon as it is constructed. cancel() runs once: it removes that pending task, drops the listener
 * and then calls the subclass's onTimedOut().
 */
package com.talnelin.boost

import android.app.Application
import android.os.Handler

abstract class AdResult(val config: VendorConfig) {
    var cancelled: Boolean = false
    var ready: Boolean = false
    var listener: ((AdResult) -> Unit)? = null

    val timeoutTask = TimeoutRunnable(this, 7)

    init {
        // Falls back to 1800 seconds when the config has no positive value
        val timeout = if (config.timeoutSeconds <= 0) {
            1800
        } else {
            config.timeoutSeconds
        }

        // Delay in milliseconds, e.g. timeoutSeconds 30 posts after 30000 ms.
        HANDLER.postDelayed(timeoutTask, 1000L * timeout)
    }

    fun cancel() {
        if (cancelled) {
            return
        }

        cancelled = true
        HANDLER.removeCallbacks(timeoutTask)
        listener = null
        onTimedOut()
    }

    abstract fun onTimedOut()

    companion object {
        private val app: Application = AppContext.application
        val HANDLER = Handler(AppContext.looper)
    }
}
