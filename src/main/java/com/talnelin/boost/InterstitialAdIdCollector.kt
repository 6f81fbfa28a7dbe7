/*
 * Used as an (adId, type) callback that appends each non-empty ID whose type is exactly
 * "interstitial" to the given list, and returns true for every call.
 */
package com.talnelin.boost

class InterstitialAdIdCollector(private val adIds: ArrayList<String>) : Function2<String, String, Boolean> {

    private val adType = "interstitial"

    override fun invoke(adId: String, type: String): Boolean {
        if (adType == type && adId.isNotEmpty()) {
            adIds.add(adId)
        }
        return true
    }

}
