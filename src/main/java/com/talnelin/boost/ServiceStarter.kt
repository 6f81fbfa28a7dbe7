/*
 * Starts background work from the app context. It binds CleanService with BIND_AUTO_CREATE,
 * touches AppForegroundTracker and registers a receiver for a custom time-tick action. It then
 * posts BackgroundTask 2 to the main thread.
 */
package com.talnelin.boost

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.oh.clean.CleanService

/**
 * Sets going what runs behind the screens: binds the clean service, starts the foreground tracker,
 * registers the keep-alive receiver for the time tick, and starts the tick.
 */
object ServiceStarter {
    private var receiverContext: Context? = null

    @JvmStatic
    fun start() {
        val context = AppContext.context
        context.bindService(Intent(context, CleanService::class.java), RemoteServiceConnector, Context.BIND_AUTO_CREATE)
        // Tracking begins the first time the tracker is touched.
        AppForegroundTracker.listeners
        // Registers the receiver at most once per context. Repeated start() calls with the same
        // context skip registration but still bind the service and post the task again.
        if (receiverContext !== context) {
            receiverContext = context
            val receiver = KeepAliveReceiver(KeyValueStore.get("ohads_arkengine_data"))
            val filter = IntentFilter("oh.intent.action.TIME_TICK")
            // The export flag exists from API 33, and apps targeting API 34 must give it for a
            // custom action like this one. RECEIVER_NOT_EXPORTED limits the receiver to broadcasts
            // from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }
        // The task runs after start() returns, on the main thread, whichever thread called
        // start().
        Handler(Looper.getMainLooper()).post(BackgroundTask(2))
    }
}
