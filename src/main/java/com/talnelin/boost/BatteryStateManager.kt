/*
 * Reads the battery state from the platform's last battery broadcast on every call and scales it
 * to percent or whole degrees.
 */
package com.talnelin.boost

import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.BatteryManager

/**
 * The battery state the platform reports (its sticky ACTION_BATTERY_CHANGED broadcast). MonitorProvider
 * hands it out as a binder; callers in this process use it directly.
 */
object BatteryStateManager : Binder() {

    /**
     * A null receiver registers nothing and just returns the sticky intent, or null if none was
     * sent.
     */
    private fun state(): Intent? = AppContext.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    /** Charge in percent; 0 while the platform reports none. */
    fun level(): Int {
        val state = state() ?: return 0
        val scale = state.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Integer math truncates: level 45 at scale 50 gives 90, and a non-positive scale gives 0.
        return if (scale > 0) state.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale else 0
    }

    /** Battery temperature in whole degrees Celsius (the platform reports tenths); 0 while it reports none. */
    fun temperature(): Int = (state()?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10
}
