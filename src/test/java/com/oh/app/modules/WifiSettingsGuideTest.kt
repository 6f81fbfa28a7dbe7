/*
 * Drives the Wi-Fi check, settings, ignore-list, notification, about and first-launch guide
 * screens under Robolectric. Each test checks what a screen shows, what it writes to KeyValueStore
 * and which activity it starts next. Shadowed system services (connectivity, Wi-Fi, package and
 * activity managers) are configured before the activity is built, because the screens read them
 * during setup or in delayed main-looper tasks that idle releases. Started intents are taken from
 * each activity's shadow queue, one per call to started, so every click that starts something must
 * be read in order.
 */
package com.oh.app.modules

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.guide.GuideActivity
import com.oh.app.guide.GuideBoostActivity
import com.oh.app.main.MainActivity
import com.oh.app.modules.aboutwe.AboutUsActivity
import com.oh.app.modules.aboutwe.PrivacyPolicyActivity
import com.oh.app.modules.aboutwe.TermsOfServiceActivity
import com.oh.app.modules.settings.BoostAddToIgnoreListActivity
import com.oh.app.modules.settings.BoostIgnoreListActivity
import com.oh.app.modules.settings.NotifySettingActivity
import com.oh.app.modules.settings.SettingActivity
import com.oh.app.modules.wifimanager.WifiManagerActivity
import com.oh.app.modules.wifimanager.WifiManagerSpeedTestActivity
import com.talnelin.boost.AppContext
import com.talnelin.boost.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiSettingsGuideTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Assigned before any activity is built, so code reading AppContext.context during setup
        // sees the same application whose service shadows the tests configure.
        AppContext.context = app
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task posted with a delay up to
     * that point; checkWifi uses 3000 and the guide boost 2000 so that delayed result updates have
     * run before the asserts.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Pops the next queued started intent, so each call consumes one start; returns null when
     * nothing was started or the intent has no component.
     */
    private fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /** The [index]th row of the screen's list, after a layout pass. */
    private fun row(activity: Activity, index: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.list_view)!!
        // A RecyclerView creates no child views until it is measured and laid out, so this forces
        // a 480x800 pass; index counts attached children, which matches adapter position only
        // while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // A missing row makes this throw, because the declared return type is non-null.
        return list.getChildAt(index)
    }

    /**
     * Counts adapter items rather than attached views, so it needs no layout pass.
     */
    private fun rowCount(activity: Activity) = activity.findViewById<RecyclerView>(R.id.list_view)!!.adapter!!.itemCount

    /** Runs the Wi-Fi check with the given active network and security type. */
    private fun checkWifi(wifiConnected: Boolean, security: Int): WifiManagerActivity {
        // When wifiConnected is false the active network is cleared to null, and the screen
        // reports disconnected even with a PSK security type.
        val network = if (wifiConnected) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(network)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            .setConnectionInfo(WifiInfo.Builder().setNetworkId(1).setCurrentSecurityType(security).build())
        // setup() runs create, start, post-create, resume and visible, so the check starts with
        // the screen on display.
        val activity = Robolectric.buildActivity(WifiManagerActivity::class.java).setup().get()
        // The result appears only after delayed tasks run; 3000 ms of looper time lets them
        // finish.
        idle(3000)
        return activity
    }

    /**
     * Checks the four outputs of one check together: result string, score on progressView, whether
     * the speed-test card is visible, and that the ripple has stopped.
     */
    private fun assertWifiResult(activity: WifiManagerActivity, text: Int, score: Int, cardShown: Boolean) {
        assertEquals(app.getString(text), activity.binding.resultText.text.toString())
        assertEquals(score, activity.binding.progressView.value)
        assertEquals(cardShown, activity.binding.speedTestCard.visibility == View.VISIBLE)
        assertTrue(activity.binding.rippleView.stopped)
    }

    @Test
    fun wifiSecuredNetworkPassesAndOpensSpeedTest() {
        val activity = checkWifi(true, WifiInfo.SECURITY_TYPE_PSK)
        // A PSK network scores 100 and offers the speed test, whose card opens the speed-test
        // screen.
        assertWifiResult(activity, R.string.wifi_result_secured, 100, true)
        activity.binding.speedTestCard.performClick()
        assertEquals(WifiManagerSpeedTestActivity::class.java.name, started(activity))
        activity.binding.closeButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wifiOpenNetworkIsFlagged() {
        // An open network is still connected and shows the card, but scores only 40.
        assertWifiResult(checkWifi(true, WifiInfo.SECURITY_TYPE_OPEN), R.string.wifi_result_open, 40, true)
    }

    @Test
    fun wifiWithoutConnectionSaysSo() {
        // With no active network the score is 0 and the speed-test card stays hidden.
        assertWifiResult(checkWifi(false, WifiInfo.SECURITY_TYPE_PSK), R.string.wifi_result_disconnected, 0, false)
    }

    @Test
    fun settingsIgnoreAnAppAndChooseNotifications() {
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        row(setting, 0).performClick()
        assertEquals(BoostIgnoreListActivity::class.java.name, started(setting))
        row(setting, 1).performClick()
        assertEquals(NotifySettingActivity::class.java.name, started(setting))

        // One installed package labelled Game gives the add screen exactly one candidate row.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.game"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.game"; nonLocalizedLabel = "Game" }
        })
        // Kept as a controller so the list can later be paused and resumed to reload.
        val ignore = Robolectric.buildActivity(BoostIgnoreListActivity::class.java).setup()
        ignore.get().findViewById<View>(R.id.add_button)!!.performClick()
        assertEquals(BoostAddToIgnoreListActivity::class.java.name, started(ignore.get()))
        // Started intents are only recorded, not launched, so each target screen is built by hand.
        val add = Robolectric.buildActivity(BoostAddToIgnoreListActivity::class.java).setup().get()
        val gameRow = row(add, 0) as TextView
        assertEquals("Game", gameRow.text.toString())
        // Picking a row stores the package as true in boost_ignore_list and finishes the add
        // screen.
        gameRow.performClick()
        assertTrue(add.isFinishing)
        assertTrue(KeyValueStore.get("boost_ignore_list").getBoolean("com.example.game", false))
        // Pausing and resuming makes the ignore list re-read the store, which now holds one entry.
        ignore.pause().resume()
        assertEquals(1, rowCount(ignore.get()))
        // An app already ignored is not offered again.
        assertEquals(0, rowCount(Robolectric.buildActivity(BoostAddToIgnoreListActivity::class.java).setup().get()))

        val notify = Robolectric.buildActivity(NotifySettingActivity::class.java).setup().get()
        // Option 0 starts checked; clicking option 1 stores NOTIFY_ENABLED as 0, and a fresh
        // layout pass shows the check moved to option 1.
        val options = row(notify, 0) as ViewGroup
        assertTrue((options.getChildAt(0) as CheckedTextView).isChecked)
        options.getChildAt(1).performClick()
        assertEquals(0, KeyValueStore.get("opt_notify_setting").getInt("NOTIFY_ENABLED", 1))
        assertTrue(((row(notify, 0) as ViewGroup).getChildAt(1) as CheckedTextView).isChecked)
    }

    @Test
    fun aboutOpensThePrivacyPolicy() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // If the about-text click started an activity, that intent would be popped first and the
        // next assertion would fail, so this also checks that the click starts nothing.
        about.findViewById<View>(R.id.about_text)!!.performClick()
        about.findViewById<View>(R.id.privacy_link)!!.performClick()
        assertEquals(PrivacyPolicyActivity::class.java.name, started(about))
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // The policy screen's content holds a single TextView carrying the whole policy string.
        val text = (policy.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text
        assertEquals(app.getString(R.string.privacy_policy_text), text.toString())
    }

    @Test
    fun guideFirstLaunchLeadsThroughTheBoostAndLaterLaunchesSkipIt() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // On first launch the guide stays open and links to the terms, the privacy policy and the
        // boost step.
        assertFalse(guide.isFinishing)
        guide.findViewById<View>(R.id.terms_link)!!.performClick()
        assertEquals(TermsOfServiceActivity::class.java.name, started(guide))
        guide.findViewById<View>(R.id.privacy_link)!!.performClick()
        assertEquals(PrivacyPolicyActivity::class.java.name, started(guide))
        guide.findViewById<View>(R.id.start_button)!!.performClick()
        assertEquals(GuideBoostActivity::class.java.name, started(guide))

        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4000L; availMem = 1000L })
        val boost = Robolectric.buildActivity(GuideBoostActivity::class.java).setup().get()
        idle(2000)
        assertEquals("75%", boost.binding.percentText.text.toString())
        assertEquals(75, boost.binding.ramPercentView.percent)
        boost.binding.closeButton.performClick()
        // Closing the boost step leads to the main screen and finishes the boost screen.
        assertEquals(MainActivity::class.java.name, started(boost))
        assertTrue(boost.isFinishing)

        // After the flow above has run, the guide skips itself: it starts the main screen at once
        // and finishes.
        val later = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, started(later))
        assertTrue(later.isFinishing)
    }
}
