package com.talnelin.boost

object AppState {

    @JvmStatic
    var mainPageViewed = false

    /** The InterstitialOutside loader, kept once InterstitialLoadAction starts it. */
    @JvmStatic
    var interstitialLoader: InterstitialAdLoader? = null

    @JvmStatic
    fun equal(a: Any?, b: Any?): Boolean = a == b
}
