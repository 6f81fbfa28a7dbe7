package com.talnelin.boost

import android.os.Handler

typealias AdSourceResult = AdResult
typealias AdAdapter = AdResult
typealias AdListener = AdLoader.Listener
typealias AdLoadHandler = AdLoader.Listener

/** Something that loads ads for a placement; its listener hears how one load ended. */
interface AdLoader {
    interface Listener {
        fun onAdsLoaded(ads: List<AdResult>)
        fun onAdFailed(error: AdError)
    }
}

class AdError(val code: Int, val message: String) {
    override fun toString() = "AdError($code, $message)"
}

/** One ad source of a placement: its ad unit id, and for how many seconds a loaded ad is kept (1800 when not positive). */
class VendorConfig(val adUnitId: String, val timeoutSeconds: Int)

/** Runs the timeout of its owner: 7 cancels an AdResult, 8 tells a TimeoutOwner. */
class TimeoutRunnable(private val owner: Any, private val id: Int) : Runnable {
    override fun run() {
        when (id) {
            7 -> (owner as AdResult).cancel()
            8 -> (owner as TimeoutOwner).onTimeout()
        }
    }
}

/** Something a TimeoutTask times out; the timeout runs on the handler's thread. */
abstract class TimeoutOwner(val handler: Handler) {
    abstract fun onTimeout()
}

enum class AdType { EXPRESS }

/** Handles the ads of one ad type. */
abstract class AdSourceAdapter<A : AdResult, R>(val type: AdType)

interface ExpressAdRender

abstract class ExpressAd(config: VendorConfig) : AdResult(config)

abstract class NativeAd(config: VendorConfig) : AdResult(config)

/** Shows a native ad as an express ad; cancelling the wrapper cancels the native ad. */
class NativeAdWrapper(val nativeAd: NativeAd) : ExpressAd(nativeAd.config) {
    override fun onTimedOut() = nativeAd.cancel()
}
