/*
 * An okio timeout for one socket. When the deadline passes, timedOut closes the socket, which
 * makes blocked reads and writes on it fail, and newTimeoutException reports such failures as a
 * SocketTimeoutException.
 */
package com.talnelin.boost

import okio.AsyncTimeout

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import java.util.logging.Logger

class SocketTimeout(val socket: Socket) : AsyncTimeout() {

    val logger = Logger.getLogger("okio.Okio")

    /**
     * The IOException given, if any, becomes the cause, so the underlying failure stays visible.
     */
    override fun newTimeoutException(e: IOException?): IOException {
        return SocketTimeoutException("timeout").apply {
            if (e != null) {
                initCause(e)
            }
        }
    }

    /**
     * Close failures are logged rather than thrown, because the timeout has already fired and
     * there is no caller to receive them.
     */
    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            // Only the AssertionError matched by isKnownSocketCloseError is logged; any other
            // AssertionError is thrown again.
            if (!e.isKnownSocketCloseError()) {
                throw e
            }
            logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        }
    }
}

/** Android's getsockname failure on a closed socket, which okio treats as a close error. */
private fun AssertionError.isKnownSocketCloseError(): Boolean =
    cause != null && message?.contains("getsockname failed") == true
