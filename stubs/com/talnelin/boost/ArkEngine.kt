// Stand-in for the ArkEngine ad engine and for the advertising-id service, which can't be had here.
// The engine only records the consent it is told and each registration; there is no advertising id.
package com.talnelin.boost

import android.content.Context
import java.util.Collections

object ArkEngine {
    /** Each consent the engine was told, in order. */
    val consents: MutableList<Boolean> = Collections.synchronizedList(ArrayList())

    /** One "appCode/gaid" entry per registration. */
    val registrations: MutableList<String> = Collections.synchronizedList(ArrayList())

    fun setConsent(context: Context, consent: Boolean) {
        consents.add(consent)
    }

    fun register(context: Context, source: Int, appCode: String, gaid: String) {
        registrations.add("$appCode/$gaid")
    }
}

object AdvertisingIdClient {
    /** The advertising id; this stand-in has none. */
    fun getId(context: Context): String? = null
}
