/*
 * Keeps consent and advertising-id state in process-wide fields and pushes it to the ad engine:
 * ConsentSyncTask sends the consent, and ArkEngineRegisterTask stores the id and then registers.
 */
package com.talnelin.boost

import android.app.Application

/** What the ad engine is told about the user. */
object AdsUserInfo {
    @Volatile
    var channel: String = ""

    @Volatile
    var consent: Boolean = false
}

/** The consent last handed to ConsentSyncTask; null until the first sync. */
@Volatile
var lastConsent: Boolean? = null

/** The advertising id once one is known. */
@Volatile
var cachedGaid: String? = null

/** Tells the ad engine the user's current consent. */
class ConsentSyncTask(private val application: Application) : Runnable {
    override fun run() {
        // Reads the consent when the task runs, not when it was built.
        ArkEngine.setConsent(application, AdsUserInfo.consent)
    }
}

/** Looks up the advertising id off the main thread, keeps it, then registers with the ad engine. */
class ArkEngineRegisterTask(
    private val application: Application,
    private val appCode: String,
    private val enabled: Boolean
) : Runnable {
    override fun run() {
        val gaid = AdvertisingIdClient.getId(application) ?: ""
        // An empty id is not stored, so a value saved by an earlier run stays.
        if (gaid.isNotEmpty()) {
            cachedGaid = gaid
            KvStorage.getInstance("ohads_arkengine_data").put("GAID", gaid)
        }
        // Registration still goes ahead with an empty id when enabled is true and appCode is set.
        if (enabled && appCode.isNotEmpty()) {
            registerArkEngine(application, 0, appCode, gaid)
        }
    }
}

/** Registers with the ad engine and records it under HAS_REGISTER, so it happens once. */
fun registerArkEngine(application: Application, source: Int, appCode: String, gaid: String) {
    ArkEngine.register(application, source, appCode, gaid)
    // Written only after register returns, so if register throws, the flag is not set.
    KvStorage.getInstance("ohads_arkengine_data").putBoolean("HAS_REGISTER", true)
}
