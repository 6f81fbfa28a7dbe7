/*
 * Drives MainActivity under Robolectric through its lifecycle, views and key events, then checks
 * the screens it starts, the toasts and logs it emits and the stores it writes. Each test builds a
 * fresh activity with controller() and reads results from shadow objects. nextStartedActivity pops
 * one started intent per call, so repeated reads walk a queue, and a null read proves nothing more
 * was started. The key-value stores and AppState outlive a single test, so reset() wipes them
 * first. Time moves only when idle() advances the paused main looper's clock, so debounce, drawer
 * and animation checks advance it explicitly.
 */
package com.oh.app.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.modules.aboutwe.AboutUsActivity
import com.oh.app.modules.aboutwe.PrivacyPolicyActivity
import com.oh.app.modules.battery.BatteryActivity
import com.oh.app.modules.junkclean.JunkCleanScanActivity
import com.oh.app.modules.newstorageclean.itemList.LargeFileListActivity
import com.oh.app.modules.phoneboost.PhoneBoostActivity
import com.oh.app.modules.phonecooler.PhoneCoolerActivity
import com.oh.app.modules.settings.SettingActivity
import com.oh.app.modules.storageclean.StorageCleanActivity
import com.oh.app.modules.wifimanager.WifiManagerActivity
import com.talnelin.boost.ActivityUtils
import com.talnelin.boost.AppState
import com.talnelin.boost.KeyValueStore
import com.talnelin.boost.OpenAdGate
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Getters rather than stored values, so every access fetches the instance current at that
     * moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val boost get() = KeyValueStore.get("opt_memory_boost")
    private val gate get() = OpenAdGate.getInstance()

    @Before
    fun reset() {
        // Cleared so the first resume in each test counts as the first view of the main page.
        AppState.mainPageViewed = false
        // Commits the clears before any activity is built, so boost times or page flags written by
        // an earlier test cannot change colours or markers here; the ?. chain skips a store with
        // no mmkv backing.
        listOf("opt_memory_boost", "opt_ex_ads").forEach { KeyValueStore.get(it).mmkv?.edit()?.clear()?.commit() }
        // Leaves FOPEN and FRVM unset, so their defaults decide the exit behaviour checked below.
        gate.store.mmkv?.edit()?.clear()?.commit()
        // The clock starts near zero here; a device has been up far longer than the 2 s debounce.
        idle(10_000)
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then; delayed posts fire
     * only through this call.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * setup() takes the activity through create, start and resume, so the controller holds a
     * resumed activity; the default Intent carries no extras.
     */
    private fun controller(intent: Intent = Intent()): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /**
     * Pops the next started intent and returns its class name, or null once the queue is empty.
     */
    private fun next(a: MainActivity): String? = shadowOf(a).nextStartedActivity?.component?.className

    /**
     * Drawer moves are animated: the 1000 ms idle lets the animation time pass, computeScroll lets
     * the drawer apply its settled position, and the last idle runs the callbacks that follow, so
     * isDrawerOpen reflects the final state.
     */
    private fun settleDrawer(a: MainActivity) {
        idle(1000)
        a.binding.drawerLayout.computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sends a full press, down then up, as a hardware back key would arrive.
     */
    private fun back(a: MainActivity) {
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /**
     * Creates and binds a holder straight from the adapter, so a row can be checked without a
     * layout pass; the holder is never attached to the list, but listeners set while binding still
     * fire on click.
     */
    private fun bindRow(rv: RecyclerView, i: Int): RecyclerView.ViewHolder {
        val adapter = rv.adapter!!
        val holder = adapter.createViewHolder(rv, adapter.getItemViewType(i))
        adapter.bindViewHolder(holder, i)
        return holder
    }

    @Test
    fun launchInflatesDrawerHeaderAndSixTilesInThreeColumns() {
        val a = controller().get()
        assertTrue(a.binding.root is DrawerLayout)
        assertEquals(a.getString(R.string.guide_boost_title).uppercase(), a.binding.cpuLabel.text.toString())
        val grid = a.binding.recyclerView
        val manager = grid.layoutManager as GridLayoutManager
        assertEquals(3 to RecyclerView.VERTICAL, manager.spanCount to manager.orientation)
        assertTrue(grid.hasFixedSize())
        assertEquals(6, grid.adapter!!.itemCount)
    }

    @Test
    fun resumeThemeFollowsTheLastBoost() {
        val blue = Color.parseColor("#3C93FB")
        val orange = Color.parseColor("#F97A2A")
        // A session id one past the current one marks the stored boost as belonging to another
        // session, so only its age counts.
        boost.putInt("LAST_BOOST_SESSION_ID", ActivityUtils.currentSessionId() + 1)
        boost.putLong("LAST_BOOST_TIME", System.currentTimeMillis() - 11 * 60_000L)
        val c = controller()
        // Boosted 11 minutes ago in another session: the label takes the orange theme.
        assertEquals(orange, c.get().binding.cpuLabel.currentTextColor)
        boost.putLong("LAST_BOOST_TIME", System.currentTimeMillis() - 9 * 60_000L)
        // Pause then resume re-reads the boost state, so the changed time shows without rebuilding
        // the activity; at 9 minutes the label turns blue.
        c.pause().resume()
        assertEquals(blue, c.get().binding.cpuLabel.currentTextColor)
        boost.putLong("LAST_BOOST_TIME", System.currentTimeMillis() - 11 * 60_000L)
        // The current session id wins over age: even at 11 minutes the label stays blue.
        boost.putInt("LAST_BOOST_SESSION_ID", ActivityUtils.currentSessionId())
        c.pause().resume()
        assertEquals(blue, c.get().binding.cpuLabel.currentTextColor)
    }

    @Test
    fun tilesShowTitleAndIconAndOpenTheirFeature() {
        val a = controller().get()
        // Pairs in adapter order, positions 0 to 5.
        val tiles = listOf(
            R.string.main_tile_phone_cleaner to JunkCleanScanActivity::class.java,
            R.string.main_tile_battery_saver to BatteryActivity::class.java,
            R.string.main_tile_cpu_cooler to PhoneCoolerActivity::class.java,
            R.string.main_tile_useless_apks to LargeFileListActivity::class.java,
            R.string.main_tile_wifi_security to WifiManagerActivity::class.java,
            R.string.main_tile_space_cleaner to StorageCleanActivity::class.java
        )
        // Each click starts one intent and it is popped here, so the next round sees only its own;
        // EXTRA_APK_LIST must be true for the LargeFileListActivity tile and false for every other
        // one.
        tiles.forEachIndexed { i, (title, screen) ->
            val view = bindRow(a.binding.recyclerView, i).itemView
            assertEquals(a.getString(title), view.findViewById<TextView>(R.id.title_label)!!.text.toString())
            assertNotNull(view.findViewById<ImageView>(R.id.icon_image_view)!!.drawable)
            view.performClick()
            val started = shadowOf(a).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals(screen == LargeFileListActivity::class.java, started.getBooleanExtra("EXTRA_APK_LIST", false))
        }
    }

    @Test
    fun scanButtonOpensPhoneBoost() {
        val a = controller().get()
        a.binding.mainScanView.performClick()
        assertEquals(PhoneBoostActivity::class.java.name, next(a))
    }

    @Test
    fun menuOpensDrawerAndEachRowClosesItThenOpensItsScreenOnce() {
        val a = controller().get()
        // The menu list is the RecyclerView inside the nav view, not the main tile grid.
        val list = a.binding.mainNavView.findViewById<RecyclerView>(R.id.recycler_view)!!
        assertEquals(RecyclerView.VERTICAL, (list.layoutManager as LinearLayoutManager).orientation)
        val rows = listOf(
            R.string.setting to SettingActivity::class.java,
            R.string.about_us to AboutUsActivity::class.java,
            R.string.enter_guide_privacy_policy to PrivacyPolicyActivity::class.java
        )
        // Each round opens the drawer with the menu button, clicks one row, then expects the
        // drawer closed and exactly one screen started.
        rows.forEachIndexed { i, (title, screen) ->
            a.binding.mainMenu.performClick()
            settleDrawer(a)
            assertTrue(a.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
            val view = bindRow(list, i).itemView
            assertEquals(a.getString(title), view.findViewById<TextView>(R.id.title_label)!!.text.toString())
            view.performClick()
            settleDrawer(a)
            assertFalse(a.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
            assertEquals(screen.name, next(a))
            // A second start, for instance one from the click and one from the drawer-closed
            // callback, would fail here.
            assertNull(next(a))
        }
    }

    @Test
    fun backClosesTheDrawerThenExitsOnASecondPressWithinTwoSeconds() {
        // Back presses in sequence: the first only closes the drawer, the second shows the tip, a
        // third after the 2 s window shows the tip again, and a fourth within the window finishes
        // the activity.
        val a = controller().get()
        a.binding.mainMenu.performClick()
        settleDrawer(a)
        back(a)
        settleDrawer(a)
        assertFalse(a.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertNull(ShadowToast.getLatestToast())
        back(a)
        assertEquals(a.getString(R.string.main_back_tip), ShadowToast.getTextOfLatestToast())
        // 2100 ms passes the 2 s window, so the next press counts as a first press again.
        idle(2100)
        back(a)
        assertFalse(a.isFinishing)
        back(a)
        assertTrue(a.isFinishing)
        // The default of true means an unwritten FOPEN would fail; exiting writes it false and
        // queues message 2 on the gate's handler.
        assertFalse(gate.store.getBoolean("FOPEN", true))
        assertTrue(gate.handler.hasMessages(2))
    }

    @Test
    fun exitSchedulesMessageTwoOnlyOnTheFirstExitAndOnlyWhileFrvmIsFalse() {
        // A fresh activity with its drawer closed, so two back presses finish it.
        fun exit() = controller().get().let { back(it); back(it); assertTrue(it.isFinishing) }
        // With FRVM true, exiting still writes FOPEN false but queues no message 2.
        gate.store.putBoolean("FRVM", true)
        exit()
        assertFalse(gate.handler.hasMessages(2))
        assertFalse(gate.store.getBoolean("FOPEN", true))
        // FRVM is false now, yet FOPEN was already written false by the exit above, and no message
        // is queued.
        gate.store.putBoolean("FRVM", false)
        exit()
        assertFalse(gate.handler.hasMessages(2))
    }

    @Test
    fun boostExtraOpensPhoneBoostOnceAtLaunchAndOnNewIntent() {
        // Without it the permission request would be the last activity started.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // A launch carrying the boost extra starts PhoneBoostActivity straight away.
        val c = controller(Intent().putExtra("EXTRA_KEY_TO_BOOST", true))
        assertEquals(PhoneBoostActivity::class.java.name, next(c.get()))
        // 3000 ms puts the next intents past the 2 s window, so they are handled rather than
        // dropped.
        idle(3000)
        // A plain intent starts nothing; only one carrying the boost extra starts the boost screen
        // again.
        c.newIntent(Intent())
        assertNull(next(c.get()))
        c.newIntent(Intent().putExtra("EXTRA_KEY_TO_BOOST", true))
        assertEquals(PhoneBoostActivity::class.java.name, next(c.get()))
    }

    @Test
    fun intentsWithinTwoSecondsAreIgnoredOthersTrackedAndOriginLogged() {
        // app_open messages logged under the "Analytics" tag.
        fun opens() = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("app_open") }
        val tracked = app.getSharedPreferences("app_intents", 0)
        // The launch logs its origin and stores LAST_INTENT.
        val c = controller(Intent().putExtra("EXTRA_ORIGIN_NAME", "widget"))
        assertEquals(listOf("app_open from=widget"), opens())
        val first = tracked.getString("LAST_INTENT", null)
        assertNotNull(first)
        // No time has passed since launch, so this intent is dropped and LAST_INTENT keeps its
        // value.
        c.newIntent(Intent().putExtra("EXTRA_ORIGIN_NAME", "notification"))
        assertEquals(first, tracked.getString("LAST_INTENT", null))
        idle(2100)
        // After 2.1 s an intent is tracked again; app_open stays at one, since the dropped intent
        // was the one carrying an origin and this one has none.
        c.newIntent(Intent())
        assertNotEquals(first, tracked.getString("LAST_INTENT", null))
        assertEquals(1, opens().size)
    }

    @Test
    fun storagePermissionStartsScanAndServicesOnlyWhenGranted() {
        val read = Manifest.permission.READ_EXTERNAL_STORAGE
        val a = controller().get()
        val request = shadowOf(a).lastRequestedPermission
        // Without READ_EXTERNAL_STORAGE the activity requests it with request code 10086.
        assertEquals(10086, request.requestCode)
        assertArrayEquals(arrayOf(read), request.requestedPermissions)
        fun bound() = shadowOf(app).boundServiceConnections.size
        assertEquals(0, bound())
        // An empty result, as from a cancelled request, binds no services.
        a.onRequestPermissionsResult(10086, arrayOf(), IntArray(0))
        assertEquals(0, bound())
        // A granted result starts the scan and binds the services.
        a.onRequestPermissionsResult(10086, arrayOf(read), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val once = bound()
        assertTrue(once > 0)
        // With the permission already held, a new activity requests nothing and binds more
        // services at once.
        shadowOf(app).grantPermissions(read)
        assertNull(shadowOf(controller().get()).lastRequestedPermission)
        assertTrue(bound() > once)
    }

    @Test
    fun firstResumeMarksTheMainPageViewedOnce() {
        val flags = app.getSharedPreferences("app_flags", 0)
        val ads = KeyValueStore.get("opt_ex_ads")
        val c = controller()
        // The first resume sets the in-memory flag and both stored markers.
        assertTrue(AppState.mainPageViewed)
        assertTrue(ads.getBoolean("MAIN_PAGE_VIEWED", false))
        assertTrue(flags.getBoolean("onMainPageViewed", false))
        // Both markers are cleared; a later resume of the same activity does not write them again.
        ads.putBoolean("MAIN_PAGE_VIEWED", false)
        flags.edit().clear().commit()
        c.pause().resume()
        assertFalse(ads.getBoolean("MAIN_PAGE_VIEWED", false))
        assertFalse(flags.getBoolean("onMainPageViewed", false))
    }
}
