/*
 * Turns AppLovin MAX load callbacks into reports to an ad adapter. A load or a failure each queues
 * an action through TaskRunner, and that action tells adOwner whether it succeeded or failed;
 * click, display and hide events do nothing.
 */
package com.talnelin.boost

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

class MaxAdLoadListener(
    private val adOwner: MaxAdAdapter,
    private val context: Context
): MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        TaskRunner.run(AdLoadedAction(adOwner, context))
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        TaskRunner.run(AdLoadFailedAction(adOwner, error))
        // The error is logged straight away on the callback thread, while the failure report
        // itself goes through TaskRunner.
        ErrorLog.report(adOwner.vendorConfig, error.message)
    }

    override fun onAdClicked(ad: MaxAd?) {

    }

    override fun onAdDisplayed(ad: MaxAd?) {

    }

    override fun onAdHidden(ad: MaxAd?) {

    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {

    }

    class AdLoadedAction(
        private val adOwner: MaxAdAdapter,
        private val context: Context
    ): Function0<Unit> {
        override fun invoke() {
            val result = ArrayList<AdAdapter>()
            val interstitialAd = adOwner.interstitialAd
            // Clearing the owner's field before reporting passes the loaded interstitial to one
            // wrapper only; if the field was already null, the owner succeeds with an empty list.
            adOwner.interstitialAd = null
            interstitialAd?.let {
                it.isReady
                result.add(MaxInterstitialAdapter(context.applicationContext, adOwner.vendorConfig, interstitialAd))
            }
            adOwner.succeed(result)
        }
    }

    class AdLoadFailedAction(
        private val adOwner: MaxAdAdapter,
        private val error: MaxError
    ): Function0<Unit> {
        override fun invoke() {
            // The MAX error message is carried into the AdError text.
            adOwner.fail(7, AdError(12008, "onAdFailed(), msg = ${error.message}"))
        }
    }
}
