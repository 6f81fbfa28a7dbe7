/*
 * Logs ad source errors and forwards to AppUtils.systemProp with the arguments reordered.
 */
package com.talnelin.boost

import android.util.Log

object ErrorLog {
    /** Logs an ad source's error. */
    fun report(config: VendorConfig, message: String?) {
        // Logged at warning level under the tag ErrorLog; a null message prints as null.
        Log.w("ErrorLog", "${config.adUnitId}: $message")
    }

    /** AppUtils.systemProp with the name last: [defaultValue], bounded by [minValue]..[maxValue]. */
    @JvmStatic
    fun systemProp(defaultValue: Int, minValue: Int, maxValue: Int, propertyName: String): Int =
        AppUtils.systemProp(propertyName, defaultValue, minValue, maxValue)
}
