/*
 * Interstitial ad built on AdResult that tracks loading and shown state; release() just delegates
 * to cancel(), and consumed mirrors shown.
 */
package com.talnelin.boost

import android.app.Activity

abstract class InterstitialAd(config: VendorConfig) : AdResult(config) {
    var loading: Boolean = false
    var shown: Boolean = false
    var adListener: AdListener? = null

    /** A shown ad is used up. */
    val consumed: Boolean get() = shown

    fun release() = cancel()

    interface AdListener {
        fun onAdLoaded()
        fun onAdClicked()
        fun onAdClosed()
    }

    abstract fun show(activity: Activity)
}
