/*
 * Process-wide lifecycle helpers: package-scoped broadcasts, a one-minute tick, a listener set,
 * the binder of a bound service, and the Runnables that report foreground and background changes
 * through AppForegroundTracker's state.
 */
package com.talnelin.boost

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import java.util.concurrent.CopyOnWriteArraySet

/** Sends the app's own broadcasts, to this package only. */
object LocalBroadcaster {
    @JvmStatic
    fun send(action: String, extras: Bundle?) {
        val context = AppContext.context
        // setPackage limits delivery to receivers in this app's own package.
        val intent = Intent(action).setPackage(context.packageName)
        if (extras != null) intent.putExtras(extras)
        context.sendBroadcast(intent)
    }
}

/** Once initialized, runs the time tick (BackgroundTask 2) every minute on the main thread. */
object TimeTickScheduler : Runnable {
    /**
     * Touching this field from Java initializes the object, whose init block starts the tick.
     */
    @JvmField
    var clinitTrigger = 0
    private val handler = Handler(Looper.getMainLooper())

    init {
        handler.postDelayed(this, 60_000)
    }

    override fun run() {
        // Reposting before the task runs keeps runs 60 s apart by post time, however long the task
        // takes.
        handler.postDelayed(this, 60_000)
        BackgroundTask(2).run()
    }
}

/** Listeners that BackgroundTask 0 notifies. */
object EventNotifier {
    interface Listener {
        fun onNotify()
    }

    @JvmField
    val listeners = CopyOnWriteArraySet<Listener>()
}

/** The cleanup that BackgroundTask's default case waits for. */
object CleanupHolder {
    @JvmField
    @Volatile
    var pendingTask: Any? = null
}

/** The connection to CleanService; service is its binder while connected. */
object RemoteServiceConnector : ServiceConnection {
    @JvmField
    @Volatile
    var service: IBinder? = null

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        service = binder
        try {
            // linkToDeath throws RemoteException when the remote process has already died, and
            // then no binder is kept.
            binder?.linkToDeath(BinderDeathRecipient(), 0)
        } catch (e: RemoteException) {
            service = null
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
    }
}

/** Tells AppForegroundTracker's listeners that the app came to the foreground (3). */
class NotifyTask(private val id: Int) : Runnable {
    override fun run() {
        if (id == 3) BackgroundTask(1).run()
    }
}

/**
 * The background check of AppForegroundTracker (0: after the last activity stopped, 1: after it
 * was destroyed): when no activity is started any more, the listeners hear that the app went to the
 * background, and the next start notifies the foreground again.
 */
class DelayedCheckTask(id: Int) : Runnable {
    override fun run() {
        val tracker = AppForegroundTracker
        // Both checks are needed: a start during the delay cancels the notice, and the flag stops
        // checks 0 and 1 from both notifying.
        if (tracker.startedCount == 0 && tracker.foregroundNotified) {
            tracker.foregroundNotified = false
            tracker.listeners.forEach { it.onBackground() }
        }
    }
}
