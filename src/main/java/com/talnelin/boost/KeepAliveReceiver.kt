/*
 * On each broadcast, logs an analytics event naming the current process and whether it is the main
 * one, and stores false under MMKV_KEY_IS_NATURE when it is not.
 */
package com.talnelin.boost

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class KeepAliveReceiver(
    val store: ArkEngineStore
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val isMainProcess = MainProcessCheck.check()
        // The package name becomes "pkg" and colons are removed, so process app.pkg:push in
        // package app.pkg logs pkgpush_false.
        Analytics.logEvent("init_master_keepalive2", "nature", "${ProcessUtils.getCurrentProcessName().replace(context?.packageName ?: "", "pkg").replace(":", "")}_$isMainProcess")
        if (!isMainProcess) {
            store.put("MMKV_KEY_IS_NATURE", false)
        }
    }
}
