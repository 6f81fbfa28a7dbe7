/*
 * Counts the bytes that pass from the delegate source and gives the listener the running total,
 * not each chunk's size, after every read that returns data.
 */
package com.talnelin.boost

import okio.Buffer
import okio.ForwardingSource
import okio.Source

/** A source that reports the total number of bytes read so far after each read. */
class ProgressSource(delegate: Source, private val listener: ProgressListener) : ForwardingSource(delegate) {
    private var totalBytes = 0L

    interface ProgressListener {
        fun onProgress(bytes: Long)
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        val read = super.read(sink, byteCount)
        // -1 marks the end of the stream and is neither added nor reported, so the last callback
        // holds the full byte count.
        if (read != -1L) {
            totalBytes += read
            listener.onProgress(totalBytes)
        }
        return read
    }
}
