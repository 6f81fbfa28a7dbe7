/*
 * Process-wide state shared across screens, held only in memory and lost when the process ends.
 */
package com.talnelin.boost

object AppState {

    @JvmStatic
    var mainPageViewed = false

    /** The InterstitialOutside loader, kept once InterstitialLoadAction starts it. */
    @JvmStatic
    var interstitialLoader: InterstitialAdLoader? = null
}
