/*
 * Builds a new list from mixed ad results: express ads pass through, native ads are wrapped, and
 * all others are dropped.
 */
package com.talnelin.boost

object ExpressAdFilter : AdSourceAdapter<ExpressAd, ExpressAdRender>(AdType.EXPRESS) {

    fun filterAds(ohAds: List<AdSourceResult>): ArrayList<AdSourceResult> {
        val result = arrayListOf<AdSourceResult>()
        ohAds.forEach {
            when (it) {
                is ExpressAd -> {
                    result.add(it)
                }
                is NativeAd -> {
                    result.add(NativeAdWrapper(it))
                }
                else -> {
                    // Ads of any other type are cancelled here and left out of the result.
                    it.cancel()
                }
            }
        }
        return result
    }
}
