/*
 * Callback taking a dirty-user flag that publishes ad channel and consent, and queues a sync task
 * when consent changes. Unless storage already records a registration, it then registers with the
 * ark engine: directly when an advertising id is known, otherwise from a new thread.
 */
package com.talnelin.boost

import android.app.Application

class ConsentInitializer(val application: Application, val consentGranted: Boolean) :
    Function1<Boolean, Unit> {
    override fun invoke(isDirtyUser: Boolean) {
        val consent = consentGranted || isDirtyUser
        AdsUserInfo.channel = "GooglePlay"
        AdsUserInfo.consent = consent
        // lastConsent is shared across calls: false then true starts a sync, while a repeated true
        // does not.
        if (lastConsent != consent) {
            lastConsent = consent
            TaskExecutor.execute(ConsentSyncTask(application))
        }

        val storage = KvStorage.getInstance("ohads_arkengine_data")
        // Any failure while reading the flag counts as not registered, so registration is tried
        // again.
        val hasRegistered = try {
            storage.mmkv?.getBoolean("HAS_REGISTER", false) ?: false
        } catch (e: Throwable) {
            false
        }
        if (!hasRegistered) {
            val config = AdsConfig.getMap("data", "adapter_config", "arkengine_adapter")
            val enabled = optBoolean(config, true, "enable")
            val appCode = optString(config, "", "appCode") ?: ""
            // A saved id is loaded only once into cachedGaid; an empty stored string leaves it
            // null.
            if (cachedGaid == null) {
                val savedGaid = KvStorage.getInstance("ohads_arkengine_data").getString("GAID")
                if (savedGaid.isNotEmpty()) {
                    cachedGaid = savedGaid
                }
            }
            val gaid = cachedGaid ?: ""
            if (gaid.isEmpty()) {
                // No advertising id known yet, register from a background thread
                Thread(ArkEngineRegisterTask(application, appCode, enabled)).start()
            } else if (enabled && appCode.isNotEmpty()) {
                // With a known id, registration runs on the calling thread, and only when enabled
                // and an app code is present; otherwise nothing is done.
                registerArkEngine(application, 1, appCode, gaid)
            }
        }
    }
}
