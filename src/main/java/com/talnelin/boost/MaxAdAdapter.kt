/*
 * Bridges one interstitial load of the ad network's MaxInterstitialAd to an AdLoader.Listener.
 * load creates the ad for the config's unit id, and MaxAdLoadListener later calls succeed or fail.
 * MaxInterstitialAdapter wraps a loaded ad as an InterstitialAd and takes its readiness from the
 * ad when it is built.
 */
package com.talnelin.boost

import android.app.Activity
import android.content.Context
import com.applovin.mediation.ads.MaxInterstitialAd

/** Loads one interstitial of its vendor config through the ad network and reports the outcome to its listener. */
class MaxAdAdapter(val vendorConfig: VendorConfig, private val listener: AdLoader.Listener) {
    var interstitialAd: MaxInterstitialAd? = null

    fun load(activity: Activity) {
        val ad = MaxInterstitialAd(vendorConfig.adUnitId, activity)
        interstitialAd = ad
        ad.setListener(MaxAdLoadListener(this, activity))
        ad.loadAd()
    }

    fun succeed(ads: ArrayList<AdAdapter>) = listener.onAdsLoaded(ads)

    fun fail(reason: Int, error: AdError) = listener.onAdFailed(error)
}

/** A loaded interstitial of the ad network. */
class MaxInterstitialAdapter(
    context: Context,
    config: VendorConfig,
    private val maxAd: MaxInterstitialAd
) : InterstitialAd(config) {
    init {
        ready = maxAd.isReady
    }

    override fun show(activity: Activity) {
        shown = true
        maxAd.showAd()
    }

    override fun onTimedOut() {
        // After a timeout the ad is destroyed and marked not ready.
        ready = false
        maxAd.destroy()
    }
}
