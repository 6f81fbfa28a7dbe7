/*
 * Reads the display width in pixels from the system resources, so no Context is needed.
 */
package com.talnelin.boost

import android.content.res.Resources

object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
