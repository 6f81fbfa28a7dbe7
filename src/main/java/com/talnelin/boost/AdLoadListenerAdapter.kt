/*
 * Passes each ad-load result, success or failure, straight on to the wrapped handler.
 */
package com.talnelin.boost

class AdLoadListenerAdapter(target: AdLoadHandler) : AdLoader.Listener {
    private val target: AdListener = target
    override fun onAdsLoaded(ads: List<AdResult>) = target.onAdsLoaded(ads)
    override fun onAdFailed(error: AdError) = target.onAdFailed(error)
}
