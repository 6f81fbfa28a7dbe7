package com.talnelin.boost

/** A unique marker value, compared by identity. */
class Symbol(@JvmField val symbol: String, @JvmField val tag: Int = 0) {
    override fun toString(): String = "<$symbol>"
}
