/*
 * Hands the stored paths to AppContext.setup when the callback fires.
 */
package com.talnelin.boost

internal class DataInitCallback(
    private val paths: Array<String>
) : MapFactory.Callback {
    override fun onCallback() {
        AppContext.setup(paths)
    }
}
