package com.talnelin.boost

import android.app.Activity

class ActivityDelegate(private val activity: Activity) {

    var viewModel: InterstitialAdItem?=null
    var presenter: InterstitialLoader?=null

    companion object{
        /**
         * Shared across the process; assigning replaces any previously stored delegate.
         */
        var instance: ActivityDelegate?=null
    }
}
