/*
 * A marker object that compares by identity, since equals is not overridden. tag is accepted but
 * not kept.
 */
package com.talnelin.boost

/** A unique marker value, compared by identity. */
class Symbol(@JvmField val symbol: String, tag: Int) {
    /**
     * For example, a symbol named X prints as <X>.
     */
    override fun toString(): String = "<$symbol>"
}
