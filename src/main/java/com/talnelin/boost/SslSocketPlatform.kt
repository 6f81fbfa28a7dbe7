package com.talnelin.boost

import okhttp3.internal.platform.android.AndroidSocketAdapter as SslSocketAdapter

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Forwards sslSocketClass to SslSocketAdapter; the constructor has no body of its own.
 */
class SslSocketPlatform(
    sslSocketClass: Class<in SSLSocket>,
    sslSocketFactoryClass: Class<in SSLSocketFactory>,
    paramClass: Class<*>
) : SslSocketAdapter(sslSocketClass)
