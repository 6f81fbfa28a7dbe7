package com.talnelin.boost

import okio.ByteString.Companion.encodeUtf8

/**
 * Common Base64 alphabets as bytes.
 */
object Base64Alphabets {

    /**
     * The standard Base64 alphabet.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val STANDARD_ALPHABET: ByteArray = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeUtf8()).toByteArray()

    /**
     * The URL and filename safe Base64 alphabet.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val URL_SAFE_ALPHABET: ByteArray = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeUtf8()).toByteArray()
}
