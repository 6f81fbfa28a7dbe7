/*
 * Creates, on first use, a single shared holder of the app-open ad's key-value store and of a
 * handler on the main looper. Work posted to that handler runs on the UI thread.
 */
package com.talnelin.boost

import android.os.Handler
import android.os.Looper

/** Flags of the app-open ad (FOPEN, FRVM) and the handler that schedules its work. */
class OpenAdGate private constructor() {

    @JvmField
    val store: KeyValueStore = KeyValueStore.get("opt_open_ad")

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    companion object {
        private var instance: OpenAdGate? = null

        @JvmStatic
        fun getInstance(): OpenAdGate = instance ?: OpenAdGate().also { instance = it }
    }
}
