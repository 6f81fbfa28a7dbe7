/*
 * Loads asset typefaces by path and caches them in a map. A failed load is stored as null, and
 * getOrPut treats null as missing, so that path is tried again on the next call.
 */
package com.talnelin.boost

import android.graphics.Typeface

/** Typefaces loaded from the app's assets, each once; a path that loads nothing gives null. */
object TypefaceCache {
    private val typefaces = HashMap<String, Typeface?>()

    @JvmStatic
    fun getTypeface(path: String): Typeface? = typefaces.getOrPut(path) {
        try {
            Typeface.createFromAsset(AppContext.context.assets, path)
        } catch (e: RuntimeException) {
            null
        }
    }
}
