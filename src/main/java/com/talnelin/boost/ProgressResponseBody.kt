/*
 * Wraps an OkHttp response body so that its bytes pass through a ProgressSource. The content type
 * and length come straight from the wrapped body.
 */
package com.talnelin.boost

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

/** Wraps a response body so that reading it reports progress to the listener. */
class ProgressResponseBody(
    private val body: ResponseBody,
    private val listener: ProgressSource.ProgressListener
) : ResponseBody() {
    /**
     * Built on first use and then kept, so repeated source() calls share one stream and one
     * running total.
     */
    private val source: BufferedSource by lazy { ProgressSource(body.source(), listener).buffer() }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = source
}
