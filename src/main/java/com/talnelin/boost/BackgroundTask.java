/*
 * A Runnable that performs one of four jobs chosen by taskType: notify every EventNotifier
 * listener, notify every foreground listener, send the time-tick action through LocalBroadcaster
 * with no extra data, or, for any other value, block until CleanupHolder has no pending task.
 */
package com.talnelin.boost;

public final class BackgroundTask implements Runnable {
    public final int taskType;

    public BackgroundTask(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                for (EventNotifier.Listener listener : EventNotifier.listeners) {
                    listener.onNotify();
                }
                return;
            case 1:
                for (AppForegroundTracker.ForegroundListener foregroundListener : AppForegroundTracker.listeners) {
                    foregroundListener.onForeground();
                }
                return;
            case 2:
                int clinit = TimeTickScheduler.clinitTrigger;
                LocalBroadcaster.send("oh.intent.action.TIME_TICK", null);
                return;
            default:
                // Waits until no cleanup task is pending any more.
                while (true) {
                    // The check runs only after each one-second sleep, so this waits at least a
                    // second even when nothing is pending. Interruptions are swallowed and the
                    // loop keeps going.
                    try {
                        Thread.sleep(1000);
                    } catch (Throwable t) {
                    }
                    if (CleanupHolder.pendingTask == null) {
                        return;
                    }
                }
        }
    }
}
