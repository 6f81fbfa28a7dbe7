/*
 * Loads an interstitial by trying ad unit ids one after another, and reports either the first
 * success or the last failure to a callback. load resets the id list and cursor, and loadNext
 * starts one MaxAdAdapter per id. The results come back through onAdsLoaded or onAdFailed, which
 * either stop or move to the next id. finish drops the activity and callback after the single
 * report, so later results reach no one. InterstitialListener and InterstitialLoadCallback are two
 * such callbacks: one stores the ad on a delegate and the other logs the outcome.
 */
package com.talnelin.boost

import android.app.Activity
import android.content.Context

/**
 * Loads one interstitial for a placement: the interstitial ad ids that the ad config lists for it
 * are tried in order through MaxAdAdapter until one loads.
 */
class InterstitialAdLoader(val placement: String) : AdLoader, AdLoadHandler {

    interface Callback {
        fun onAdLoaded(loader: InterstitialAdLoader, ad: InterstitialAd)
        fun onAdFailed(loader: InterstitialAdLoader, error: AdError)
    }

    private val adIds = ArrayList<String>()
    private var next = 0
    private var activity: Activity? = null
    private var callback: Callback? = null

    fun load(activity: Activity, callback: Callback) {
        this.activity = activity
        this.callback = callback
        adIds.clear()
        next = 0
        AdsConfig.forEachAd(placement, InterstitialAdIdCollector(adIds))
        // This starting error is only reported when the config lists no id, because every real
        // attempt replaces it with its own error.
        loadNext(AdError(12001, "no interstitial ad id for $placement"))
    }

    private fun loadNext(lastError: AdError) {
        val activity = activity
        // The activity is null only after finish, so a late result goes to the null callback and
        // reports nothing more.
        if (activity == null || next >= adIds.size) {
            callback?.onAdFailed(this, lastError)
            finish()
            return
        }
        val timeoutSeconds = optInt(AdsConfig.getMap("data", "placements", placement), 0, "timeout")
        // next is advanced before the request, so a failure of this id moves on to the following
        // one. The timeout is looked up again from the placement's config for every attempt.
        MaxAdAdapter(VendorConfig(adIds[next++], timeoutSeconds), AdLoadListenerAdapter(this)).load(activity)
    }

    override fun onAdsLoaded(ads: List<AdResult>) {
        val ad = ads.firstOrNull { it is InterstitialAd } as InterstitialAd?
        ads.forEach { if (it !== ad) it.cancel() }
        if (ad == null) {
            loadNext(AdError(12002, "no interstitial in the loaded ads"))
        } else {
            callback?.onAdLoaded(this, ad)
            finish()
        }
    }

    override fun onAdFailed(error: AdError) = loadNext(error)

    private fun finish() {
        activity = null
        callback = null
    }
}

/** Keeps the loaded ad in the delegate and clears the delegate's loader, so the next resume can load again. */
class InterstitialListener(private val delegate: ActivityDelegate) : InterstitialAdLoader.Callback {
    override fun onAdLoaded(loader: InterstitialAdLoader, ad: InterstitialAd) {
        delegate.interstitialAd = ad
        // The identity check stops a loader's late result from clearing a newer loader that the
        // delegate started after it.
        if (delegate.loader === loader) delegate.loader = null
    }

    override fun onAdFailed(loader: InterstitialAdLoader, error: AdError) {
        if (delegate.loader === loader) delegate.loader = null
    }
}

/** Logs how the load that InterstitialLoadAction started ended. */
class InterstitialLoadCallback(
    val context: Context,
    val index: Int,
    val position: String,
    val placement: String
) : InterstitialAdLoader.Callback {
    override fun onAdLoaded(loader: InterstitialAdLoader, ad: InterstitialAd) {
        Analytics.logEvent("wr_adloaded", "pos", position, "placement", placement)
    }

    override fun onAdFailed(loader: InterstitialAdLoader, error: AdError) {
        Analytics.logEvent("wr_adfailed", "pos", position, "placement", placement, "code", error.code.toString())
    }
}
