/*
 * Two ways to run work elsewhere. execute() queues tasks on one shared background thread. run()
 * posts a block to the main looper.
 */
package com.talnelin.boost

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

typealias TaskRunner = TaskExecutor

/** execute() runs a task on one background thread; run() runs a block later on the main thread. */
object TaskExecutor {
    /**
     * A single daemon thread, so tasks run one at a time in submission order and the thread does
     * not keep the JVM alive.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "task-executor").apply { isDaemon = true } }
    private val handler = Handler(Looper.getMainLooper())

    fun execute(task: Runnable) = executor.execute(task)

    fun run(block: () -> Unit) {
        handler.post { block() }
    }
}
