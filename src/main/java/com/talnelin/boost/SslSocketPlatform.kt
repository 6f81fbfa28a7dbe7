package com.talnelin.boost

import okhttp3.internal.platform.android.AndroidSocketAdapter

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Forwards sslSocketClass to AndroidSocketAdapter; the constructor has no body of its own.
 */
class SslSocketPlatform(
    sslSocketClass: Class<in SSLSocket>,
    sslSocketFactoryClass: Class<in SSLSocketFactory>,
    paramClass: Class<*>
) : AndroidSocketAdapter(sslSocketClass)
