/*
 * Two requests with the same method and URL string give equal keys, because a data class compares
 * by its fields.
 */
package com.talnelin.boost

import okhttp3.Request

/** Identifies a request in TrafficInterceptor's byte-count map: its method and URL. */
data class RequestKey(val method: String, val url: String)

val Request.key: RequestKey get() = RequestKey(method, url.toString())
