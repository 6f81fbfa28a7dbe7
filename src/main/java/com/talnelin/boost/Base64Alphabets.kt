package com.talnelin.boost

import com.talnelin.boost.ByteSequence.Companion.mapByte

/**
 * Common Base64 alphabets as bytes.
 */
object Base64Alphabets {

    /**
     * The standard Base64 alphabet.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val STANDARD_ALPHABET: ByteArray = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".mapByte()).bytes

    /**
     * The URL and filename safe Base64 alphabet.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val URL_SAFE_ALPHABET: ByteArray = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".mapByte()).bytes
}
