/*
 * Loads the CoroutineExceptionHandler implementations registered through ServiceLoader once, then
 * hands each exception to all of them in turn and afterwards to the current thread's uncaught
 * exception handler.
 */
package com.talnelin.boost

import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext

internal object ExceptionHandlers {

    /**
     * Resolved once, when the object is first used, through the handler interface's own class
     * loader; if the list is empty, only the thread handler sees exceptions.
     */
    public val handlers: List<CoroutineExceptionHandler> =
        ServiceLoader.load(
            CoroutineExceptionHandler::class.java,
            CoroutineExceptionHandler::class.java.classLoader
        ).iterator().asSequence().toList()

    public fun handleException(context: CoroutineContext, exception: Throwable) =
        handlers.forEach { handler ->
            try {
                handler.handleException(context, exception)
            } catch (t: Throwable) {
                // If a handler throws, the thread handler gets that throwable itself when it is
                // the original exception, or otherwise a wrapper carrying the original as
                // suppressed, and the loop goes on with the next handler.
                val currentThread = Thread.currentThread()
                val uncaughtExceptionHandler = currentThread.uncaughtExceptionHandler
                uncaughtExceptionHandler.uncaughtException(currentThread,
                    if (exception === t) exception else RuntimeException(
                        "Exception while trying to handle coroutine exception", t
                    ).apply { addSuppressed(exception) })
            }
        }.also {
            // Runs once the loop finishes, so the original exception reaches the thread handler
            // even after a handler has failed.
            val currentThread = Thread.currentThread()
            currentThread.uncaughtExceptionHandler
                .uncaughtException(currentThread, exception)
        }
}
