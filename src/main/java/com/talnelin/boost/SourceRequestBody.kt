/*
 * OkHttp request body over in-memory bytes: it declares the given media type and exact byte
 * length, and writes all content to the sink.
 */
package com.talnelin.boost

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ByteString

internal class SourceRequestBody(private val mediaType: MediaType, val content: ByteString) : RequestBody() {
    override fun contentType(): MediaType? {
        return mediaType
    }

    override fun contentLength(): Long {
        return content.size.toLong()
    }

    override fun writeTo(sink: BufferedSink) {
        sink.write(content)
    }
}
