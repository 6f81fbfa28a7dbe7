/*
 * Follows the boost, battery-saver, CPU-cooler and done-page screens from MainActivity, moving
 * from screen to screen as the system would. Before each test a sticky ACTION_BATTERY_CHANGED
 * broadcast gives every screen one battery reading, and MonitorProvider is set up so the app
 * context is in place. next() checks which class a screen started, then builds that activity from
 * the same intent, so flows run screen after screen. runAnimations() moves the clock five seconds
 * so counters and transitions finish before the checks. The last tests check the provider's binder
 * call and the number-and-unit format of sizes.
 */
package com.oh.app.modules

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.core.app.BundleCompat
import com.oh.app.main.MainActivity
import com.oh.app.modules.battery.BatteryActivity
import com.oh.app.modules.donepage.DonePageActivity
import com.oh.app.modules.phoneboost.PhoneBoostActivity
import com.oh.app.modules.phonecooler.PhoneCoolerActivity
import com.oh.batterymonitor.MonitorProvider
import com.talnelin.boost.ActivityDelegate
import com.talnelin.boost.ActivityUtils
import com.talnelin.boost.BatteryStateManager
import com.talnelin.boost.ConfigStore
import com.talnelin.boost.DoneCard
import com.talnelin.boost.FileSizeUtils
import com.talnelin.boost.KeyValueStore
import com.talnelin.boost.RateAlertDialog
import com.talnelin.boost.formatSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BoostScreensTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var provider: MonitorProvider

    @Before
    fun start() {
        // The platform creates the provider when the app's process starts; it sets the app context.
        provider = Robolectric.setupContentProvider(MonitorProvider::class.java, "com.oh.app.batterymonitor")
        // Level 40 of scale 50 is 80 %; the temperature extra is in tenths of a degree Celsius, so
        // 352 is 35.2 °C.
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 352))
    }

    private fun main(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A short idle lets posted startup work finish and the tile grid lay out, so tile() can
        // find holders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return main
    }

    /** Starts what [from] started last, as the system would. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Five seconds is enough for the screens' animations to finish.
     */
    private fun runAnimations() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    /**
     * Needs the grid laid out, which main() provides.
     */
    private fun tile(main: MainActivity, position: Int) =
        main.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun boostStopsBackgroundAppsAndMarksTheSessionBoosted() {
        // Both processes are cached, so both count as background apps to stop.
        val process = { name: String ->
            RunningAppProcessInfo(name, 1, arrayOf(name)).apply { importance = RunningAppProcessInfo.IMPORTANCE_CACHED }
        }
        shadowOf(context.getSystemService(ActivityManager::class.java))
            .setProcesses(listOf(process("com.example.music"), process("com.example.kept")))
        // Marks one package as ignored so the boost must skip it.
        KeyValueStore.get("boost_ignore_list").putBoolean("com.example.kept", true)
        val main = main()
        main.binding.mainScanView.performClick()
        val boost = next(main, PhoneBoostActivity::class.java)
        runAnimations()

        // The ignored app comes last, so it would be the last one stopped if it were not skipped.
        assertEquals("com.example.music", shadowOf(context.getSystemService(ActivityManager::class.java)).backgroundPackage)
        // The freed size is split into number and unit at the space: zero bytes here.
        assertEquals("0", boost.binding.sizeText.text.toString())
        assertEquals("B", boost.binding.unitText.text.toString())
        // The boost records the current session and a time within the last minute, which
        // MainActivity reads to pick its theme.
        assertEquals(ActivityUtils.currentSessionId(), KeyValueStore.get("opt_memory_boost").getInt("LAST_BOOST_SESSION_ID", -1))
        assertTrue(System.currentTimeMillis() - KeyValueStore.get("opt_memory_boost").getLong("LAST_BOOST_TIME") < 60_000)
        next(boost, DonePageActivity::class.java)
        assertTrue(boost.isFinishing)
    }

    @Test
    fun batterySaverCountsTheLevelFromTheProviderAndCloses() {
        val main = main()
        tile(main, 1)
        // Peeking leaves the intent queued for next() and keeps it for building a second battery
        // screen below.
        val intent = shadowOf(main).peekNextStartedActivity()
        val battery = next(main, BatteryActivity::class.java)
        runAnimations()
        // 40 of 50 read through the provider counts up to 80.
        assertEquals("80", battery.binding.valueText.text.toString())
        next(battery, DonePageActivity::class.java)

        // With frames paused the animation waits for the clock, so the close comes before its end.
        ShadowChoreographer.setPaused(true)
        // The controller is kept so this instance can be torn down before its animation ends.
        val controller = Robolectric.buildActivity(BatteryActivity::class.java, intent).setup()
        val closed = controller.get()
        assertFalse(closed.isFinishing)
        closed.binding.closeButton.performClick()
        assertTrue(closed.isFinishing)
        // The activity is destroyed with its animation still pending; running the clock afterwards
        // must not open the done page.
        controller.pause().stop().destroy()
        runAnimations()
        assertNotEquals(DonePageActivity::class.java.name, shadowOf(closed).nextStartedActivity?.component?.className)
    }

    @Test
    fun cpuCoolerShowsTheBatteryTemperature() {
        val main = main()
        tile(main, 2)
        val cooler = next(main, PhoneCoolerActivity::class.java)
        runAnimations()
        // 352 tenths of a degree are shown as 35.
        assertEquals("35", cooler.binding.valueText.text.toString())
        assertEquals(1F, cooler.binding.firstFadeView.alpha, 0F)
        next(cooler, DonePageActivity::class.java)
        assertTrue(cooler.isFinishing)
    }

    @Test
    fun donePageShowsThePreloadedAdAndItsCardsOpenTheirScreens() {
        // The ad config lists one interstitial for the done page's placement.
        ConfigStore.configFile.writeText(
            """{"data":{"placements":{"InterstitialDonePage-Nature":{"ads":[{"id":"done","type":"interstitial"}]}}}}""")
        // Makes ConfigStore read the file just written.
        ConfigStore.reload()
        main()
        // Building the main screen preloads an interstitial, held unused by
        // ActivityDelegate.instance.
        val ad = ActivityDelegate.instance?.interstitialAd
        assertNotNull(ad)
        assertFalse(ad!!.consumed)
        val done = Robolectric.buildActivity(DonePageActivity::class.java).setup().get()
        runAnimations()
        // Once the done page's animations have run, the ad is consumed, the background is fully
        // shown and the content sits at rest.
        assertTrue(ad.consumed)
        assertEquals(1F, done.binding.backgroundView.alpha, 0F)
        assertEquals(0F, done.binding.contentLayout.translationY, 0F)

        // DoneCard children of the content layout, in order, are expected to carry types 1 to 4.
        val cards = (0 until done.binding.contentLayout.childCount).map { done.binding.contentLayout.getChildAt(it) }
            .filterIsInstance<DoneCard>()
        assertEquals(listOf(1, 2, 3, 4), cards.map { it.cardType })
        done.binding.rateButton.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is RateAlertDialog)
        // The type-3 card opens the cooler; the test expects "cardlist" as EXTRA_ORIGIN_NAME in
        // the done page's own intent, and the done page finishes.
        cards.first { it.cardType == 3 }.performClick()
        next(done, PhoneCoolerActivity::class.java)
        assertEquals("cardlist", done.intent.getStringExtra("EXTRA_ORIGIN_NAME"))
        assertTrue(done.isFinishing)
    }

    @Test
    fun providerHandsOutTheBatteryStateManager() {
        // The named method returns a Bundle holding the binder under EXTRA_KEY_BINDER; it must be
        // the BatteryStateManager object itself, reporting the broadcast's 80 %.
        val binder = BundleCompat.getBinder(provider.call("METHOD_GET_BATTERY_STATE_MANAGER", null, null)!!, "EXTRA_KEY_BINDER")
        assertSame(BatteryStateManager, binder)
        assertEquals(80, (binder as BatteryStateManager).level())
        // An unknown method name yields an empty Bundle, not null.
        assertTrue(provider.call("OTHER", null, null)!!.isEmpty)
    }

    @Test
    fun sizesSplitIntoNumberAndUnitAtOneSpace() {
        // Below 1024 bytes the size stays in B; 1536 bytes are 1.5 × 1024, shown with two decimals
        // as "1.50 KB".
        assertEquals("512 B", FileSizeUtils.formatSize(512L))
        assertEquals("1.50 KB", FileSizeUtils.formatSize(1536L))
        // The extension form with both flags drops trailing zeros: 1536 × 1024 bytes give "1.5
        // MB", and 2 shl 30, which is 2 × 2^30, gives "2 GB".
        assertEquals("1.5 MB", (1536L * 1024).formatSize(true, true))
        assertEquals("2 GB", (2L shl 30).formatSize(true, true))
    }
}
