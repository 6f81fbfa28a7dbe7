/*
 * Wraps each response body so that its read progress is stored in a shared map, keyed by the
 * request's key.
 */
package com.talnelin.boost

import okhttp3.Interceptor
import okhttp3.Response

class TrafficInterceptor(private val byteCounts: HashMap<RequestKey, Long>) : Interceptor {

    class ProgressRecordingListener(private val response: Response, private val byteCountsMap: HashMap<RequestKey, Long>) : ProgressSource.ProgressListener {

        override fun onProgress(bytes: Long) {
            // Each report overwrites the earlier byte count stored for the same request key.
            byteCountsMap[response.request.key] = bytes
        }

    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request()) // 获取响应

        // A response without a body is returned unchanged and records no progress.
        response.body?.let {
            val listener = ProgressRecordingListener(response, byteCounts)
            val newBody = ProgressResponseBody(it, listener) // 包装响应体实现进度监听
            return response.newBuilder().body(newBody).build() // 返回新响应
        }

        return response
    }

}
