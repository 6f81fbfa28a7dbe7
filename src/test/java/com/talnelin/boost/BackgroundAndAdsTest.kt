/*
 * Covers the interstitial preload on resume, ad expiry and load failure, the key-value store and
 * its change notification, analytics logging, config copying, consent sync and the keep-alive
 * receiver. Several tests read shared singletons such as ActivityDelegate.instance, AppState,
 * ArkEngine and the stores, so some tests reset them before acting. Analytics output is checked
 * through ShadowLog entries under the Analytics tag, gathered by logs().
 */
package com.talnelin.boost

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.database.ContentObserver
import android.os.Looper
import android.os.Process
import com.applovin.mediation.ads.MaxInterstitialAd
import com.oh.app.main.MainActivity
import com.oh.bb.mmkv.ValueNotifyProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BackgroundAndAdsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun logs() = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    @Test
    fun resumePreloadsInterstitialAndReloadsAfterConsumedOne() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // Resuming MainActivity with read permission leaves a preloaded interstitial and no
        // pending loader.
        val delegate = ActivityDelegate.instance!!
        val first = delegate.interstitialAd
        assertTrue(first is MaxInterstitialAdapter)
        assertNull(delegate.loader)

        // Showing the ad uses it up; the next resume cancels that ad and loads a new one.
        first!!.show(controller.get())
        controller.pause().resume()
        idle()
        assertTrue(first.cancelled)
        assertNotNull(delegate.interstitialAd)
        assertNotSame(first, delegate.interstitialAd)

        // With no loader set, the first call creates one for placement InterstitialOutside and
        // logs wr_loadad; the second call does not log again.
        AppState.interstitialLoader = null
        val action = InterstitialLoadAction(app, 0, "done")
        action(controller.get())
        action(controller.get())
        assertEquals(1, logs().count { it.startsWith("wr_loadad") })
        assertEquals("InterstitialOutside", AppState.interstitialLoader!!.placement)
    }

    @Test
    fun loadedAdTimesOutAfter1800sWithoutPositiveTimeAndLoadFailureGives12008() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = MaxInterstitialAdapter(app, VendorConfig("unit", 0), MaxInterstitialAd("unit", activity))
        // An unused loaded ad is still live after 1799 s of looper time and cancelled at 1800 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1799))
        assertFalse(ad.cancelled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ad.cancelled)

        var failure: AdError? = null
        // An empty ad unit id makes the load report failure code 12008 once the looper runs.
        MaxAdAdapter(VendorConfig("", 0), object : AdLoader.Listener {
            override fun onAdsLoaded(ads: List<AdResult>) = Unit
            override fun onAdFailed(error: AdError) { failure = error }
        }).load(activity)
        idle()
        assertEquals(12008, failure!!.code)
    }

    @Test
    fun storeKeepsValuesWithDefaultsAndNotifiesItsUri() {
        var changed = 0
        // The observer counts notifications on the store's URI; a single putInt gives exactly one.
        app.contentResolver.registerContentObserver(
            ValueNotifyProvider.NotifyUri.buildUri(app, "opt_memory_boost"), false,
            object : ContentObserver(null) { override fun onChange(selfChange: Boolean) { changed++ } })
        val store = KeyValueStore.get("opt_memory_boost")
        // Missing keys return the given default, or an empty string or 0 when no default is
        // passed.
        assertEquals(-1, store.getInt("LAST_BOOST_SESSION_ID", -1))
        assertEquals("", store.getString("GAID"))
        store.putInt("LAST_BOOST_SESSION_ID", 7)
        idle()
        assertEquals(1, changed)
        // The store writes through to the SharedPreferences file of the same name.
        assertEquals(7, app.getSharedPreferences("opt_memory_boost", 0).getInt("LAST_BOOST_SESSION_ID", -1))
        assertEquals(0L, store.getLong("LAST_BOOST_TIME"))
    }

    @Test
    fun analyticsLogsEventsAndParamsAndTakesNullArray() {
        Analytics.logEvent("app_open", "from", "widget")
        // Reflection passes a null array for the varargs parameter, which a Kotlin call cannot do
        // directly; the event is then logged by name alone, while pairs are logged as name=value
        // after it.
        Analytics::class.java.getMethod("logEvent", String::class.java, Array<String>::class.java)
            .invoke(null, "menu_click", null)
        assertEquals(listOf("app_open from=widget", "menu_click"), logs())
    }

    @Test
    fun configCopyIsMarkedDownloadedOnlyWhenItCompletes() {
        // Reading this file fails at its first byte.
        ConfigFileCopier(File("/proc/self/mem")).invoke()
        // A failed copy leaves the download time at 0.
        assertEquals(0L, ConfigStore.prefs.getLong("AD_CONFIG_LAST_DOWNLOAD_TIME", 0))
        val config = File(app.cacheDir, "ads_config.json").apply { writeText("{}") }
        ConfigFileCopier(config).invoke()
        assertEquals("{}", ConfigStore.configFile.readText())
        assertTrue(ConfigStore.prefs.getLong("AD_CONFIG_LAST_DOWNLOAD_TIME", 0) > 0)
    }

    @Test
    fun consentSyncsOncePerChangeAndRegistersOnceWithoutAdvertisingId() {
        // Clears the shared consent and registration state so the calls below are compared from
        // scratch.
        lastConsent = null
        cachedGaid = null
        ArkEngine.consents.clear()
        ArkEngine.registrations.clear()
        ScanLauncher.launch()
        val store = KvStorage.getInstance("ohads_arkengine_data")
        val until = System.currentTimeMillis() + 5000
        // Polls for up to five seconds until the background registration sets HAS_REGISTER.
        while (!store.getBoolean("HAS_REGISTER", false) && System.currentTimeMillis() < until) Thread.sleep(20)
        // Consent false, then true, reach ArkEngine; the third call, built with true, is skipped
        // entirely, leaving AdsUserInfo.consent at true.
        ConsentInitializer(app, false)(false)
        ConsentInitializer(app, false)(true)
        ConsentInitializer(app, true)(false)
        // Waits on an empty task so the consent work queued before it has run.
        TaskExecutor.executor.submit {}.get()
        assertEquals(listOf(false, true), ArkEngine.consents)
        // Registration happens once, with boost/, even though no advertising id is cached.
        assertEquals(listOf("boost/"), ArkEngine.registrations)
        assertEquals(true, AdsUserInfo.consent)
    }

    @Test
    fun keepAliveReceiverWritesNatureFalseOnlyOutsideMainProcess() {
        val store = KeyValueStore.get("ohads_arkengine_data")
        store.putBoolean("MMKV_KEY_IS_NATURE", true)
        ServiceStarter.start()
        idle()
        // In the main process the receiver leaves the flag true and logs pkg_true.
        assertTrue(store.getBoolean("MMKV_KEY_IS_NATURE", false))
        assertTrue(logs().contains("init_master_keepalive2 nature=pkg_true"))

        val manager = app.getSystemService(ActivityManager::class.java)
        // Reporting this pid as the :push process makes the next tick write false and log
        // pkgpush_false.
        shadowOf(manager).setProcesses(listOf(ActivityManager.RunningAppProcessInfo("${app.packageName}:push", Process.myPid(), null)))
        LocalBroadcaster.send("oh.intent.action.TIME_TICK", null)
        idle()
        assertFalse(store.getBoolean("MMKV_KEY_IS_NATURE", true))
        assertTrue(logs().contains("init_master_keepalive2 nature=pkgpush_false"))
    }
}
