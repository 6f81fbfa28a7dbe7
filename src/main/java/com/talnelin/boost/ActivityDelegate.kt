/*
 * Wraps an activity with nullable interstitial ad and loader slots, plus a static shared instance.
 */
package com.talnelin.boost

import android.app.Activity

class ActivityDelegate(val activity: Activity) {

    var interstitialAd: InterstitialAd?=null
    var loader: InterstitialAdLoader?=null

    companion object{
        var instance: ActivityDelegate?=null
    }
}
