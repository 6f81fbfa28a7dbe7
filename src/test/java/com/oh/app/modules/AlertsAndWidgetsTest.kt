/*
 * Tests alerts, dialogs and custom widgets across several screens: external-alert priorities, the
 * restrain dialog on a repeated boost, rating stars, swipe-out rows in the ignore list, the
 * three-state checkbox, done-page cards, recycle-bin groups and several animations. Each test
 * builds its activity with Robolectric, clicks real views and then advances the main looper so
 * animations and posted work finish before the check. Analytics events are read back from
 * ShadowLog under the "Analytics" tag. The recycle bin is driven by files written into the app's
 * .recycle folder.
 */
package com.oh.app.modules

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.oh.app.R
import com.oh.app.common.UpdateProgressBar
import com.oh.app.guide.GuideActivity
import com.oh.app.modules.battery.BatteryActivity
import com.oh.app.modules.junkclean.JunkCleanCleanActivity
import com.oh.app.modules.phonecooler.PhoneCoolerActivity
import com.oh.app.modules.recyclebin.RecycleBinActivity
import com.oh.app.modules.settings.BoostAddToIgnoreListActivity
import com.oh.app.modules.smartlocker.view.SlideFlashView
import com.oh.app.modules.wallpaperboost.FanView
import com.oh.app.modules.wifimanager.WifiManagerActivity
import com.talnelin.boost.AnimatedDrawable
import com.talnelin.boost.AutoRefreshCard
import com.talnelin.boost.CollapsibleGroupItem
import com.oh.app.modules.donepage.DonePageActivity
import com.oh.app.modules.externalalert.ExternalAlertActivity
import com.oh.app.modules.phoneboost.PhoneBoostActivity
import com.oh.app.modules.settings.BoostIgnoreListActivity
import com.oh.app.view.ThreeStateLargeView
import com.talnelin.boost.ActivityUtils
import com.talnelin.boost.ClickDispatcher
import com.talnelin.boost.ExternalAlert
import com.talnelin.boost.KeyValueStore
import com.talnelin.boost.PriorityAlert
import com.talnelin.boost.RateAlertDialog
import com.talnelin.boost.SwipeItem
import com.talnelin.boost.XfermodePaint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlertsAndWidgetsTest {
    /**
     * The application Robolectric builds for the current test.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * True only when some Analytics message equals event exactly.
     */
    private fun logged(event: String) = ShadowLog.getLogsForTag("Analytics").any { it.msg == event }

    /**
     * Opens ExternalAlertActivity with the alert in EXTRA_ALERT, checks the message both callers
     * pass, presses close and expects the activity to finish.
     */
    private fun closeAlert(alert: ExternalAlert) {
        val intent = Intent(context, ExternalAlertActivity::class.java).putExtra(ExternalAlert.EXTRA_ALERT, alert)
        val activity = Robolectric.buildActivity(ExternalAlertActivity::class.java, intent).setup().get()
        assertEquals("Junk found", activity.findViewById<TextView>(R.id.alert_message)!!.text.toString())
        activity.findViewById<View>(R.id.alert_close)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun externalAlertCloseLowersPriorityExceptTheMaxKey() {
        val store = KeyValueStore.get("external_alert")
        // Closing an alert with priority 3 stores 2 under its own key.
        closeAlert(PriorityAlert("junk", "Junk found", "KEY_JUNK_PRIORITY", 3))
        assertEquals(2, store.getInt("KEY_JUNK_PRIORITY", -1))
        // For the max-priority key nothing is written, so the read falls back to -1.
        closeAlert(PriorityAlert("junk", "Junk found", "KEY_EXTERNAL_ALERT_MAX_PRIORITY", 3))
        assertEquals(-1, store.getInt("KEY_EXTERNAL_ALERT_MAX_PRIORITY", -1))
        assertTrue(logged("External_Alert_Closed type=junk"))
    }

    @Test
    fun boostOpenedAgainWhileOptimizedShowsTheRestrainAlert() {
        // Storing the current session as the last boost marks the phone as already boosted, so
        // PhoneBoostActivity opens with the restrain dialog.
        KeyValueStore.get("opt_memory_boost").putInt("LAST_BOOST_SESSION_ID", ActivityUtils.currentSessionId())
        val closed = Robolectric.buildActivity(PhoneBoostActivity::class.java).setup().get()
        // Close and cancel both finish the screen, each logging its own event.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.restrain_close)!!.performClick()
        assertTrue(closed.isFinishing)
        assertTrue(logged("RestrainAlert_Closed Type=PhoneBoost"))

        val canceled = Robolectric.buildActivity(PhoneBoostActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.restrain_cancel)!!.performClick()
        assertTrue(canceled.isFinishing)
        assertTrue(logged("RestrainAlert_Canceled Type=PhoneBoost"))
    }

    @Test
    fun donePageRatingFillsStarsPopsTheLastAndCloses() {
        val page = Robolectric.buildActivity(DonePageActivity::class.java).setup().get()
        page.findViewById<View>(R.id.rate_button)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as RateAlertDialog
        // Index 2 is the third star; after 1 s of animation the first three stars show their
        // appearing view and the last two their fading view.
        dialog.stars[2].performClick()
        idle(1000)
        assertEquals(listOf(1f, 1f, 1f, 0f, 0f), dialog.stars.map { it.binding.appearingView.alpha })
        assertEquals(listOf(0f, 0f, 0f, 1f, 1f), dialog.stars.map { it.binding.fadingView.alpha })
        // Tapping the first star lowers the rating, leaving only star one lit.
        dialog.stars[0].performClick()
        idle(1000)
        assertEquals(listOf(1f, 0f, 0f, 0f, 0f), dialog.stars.map { it.binding.appearingView.alpha })

        // Closing dismisses the dialog and logs the close event.
        dialog.findViewById<View>(R.id.rate_close)!!.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(logged("ratealert_click_close"))
    }

    @Test
    fun ignoreListRowSlidesOutAndLeavesTheList() {
        val store = KeyValueStore.get(BoostIgnoreListActivity.STORE)
        // Two ignored packages, listed in order a then b.
        store.putBoolean("com.example.a", true)
        store.putBoolean("com.example.b", true)
        val screen = Robolectric.buildActivity(BoostIgnoreListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.list_view)!!
        // Lets the list lay out so a holder exists at position 0.
        idle(100)
        val row = list.findViewHolderForAdapterPosition(0) as SwipeItem.ViewHolder
        assertEquals("com.example.a", row.contentView.text.toString())
        // Tapping the row starts its slide-out; after 1 s the package is gone from the store and
        // the adapter holds one row.
        row.contentView.performClick()
        idle(1000)
        assertFalse(store.mmkv!!.contains("com.example.a"))
        assertEquals(1, list.adapter!!.itemCount)
        val left = list.findViewHolderForAdapterPosition(0) as SwipeItem.ViewHolder
        assertEquals("com.example.b", left.contentView.text.toString())
        // Alpha 1 shows the fade of the removed row did not carry over to the row now at position
        // 0.
        assertEquals(1f, left.itemView.alpha)
    }

    @Test
    fun largeCheckBoxTogglesItselfAndFromTheDispatcher() {
        // measure(0, 0) uses an UNSPECIFIED spec of size 0 in both directions.
        val view = ThreeStateLargeView(context, null)
        view.measure(0, 0)
        // A second pass, after the padding is set, keeps the size.
        val width = view.measuredWidth
        view.measure(0, 0)
        assertEquals(width, view.measuredWidth)
        // Clicks step the state down: a click on a new view gives 0, and from 2 a click gives 1.
        view.performClick()
        assertEquals(0, view.getState())
        view.setState(2)
        view.performClick()
        assertEquals(1, view.getState())
        // Dispatching a click through ClickDispatcher moves the state the same way, from 1 to 0.
        ClickDispatcher(view, 99).onClick(view)
        assertEquals(0, view.getState())

        // XfermodePaint keeps only the flags passed in: anti-aliasing is set just when asked for.
        assertEquals(0, XfermodePaint(PorterDuff.Mode.CLEAR, 0).flags and Paint.ANTI_ALIAS_FLAG)
        assertEquals(Paint.ANTI_ALIAS_FLAG, XfermodePaint(PorterDuff.Mode.CLEAR, Paint.ANTI_ALIAS_FLAG).flags and Paint.ANTI_ALIAS_FLAG)
    }

    private fun donePage() = Robolectric.buildActivity(DonePageActivity::class.java).setup().get()

    /**
     * The card's text view at a list position; the list must already be laid out so the holder
     * exists.
     */
    private fun card(page: DonePageActivity, position: Int) =
        page.findViewById<RecyclerView>(R.id.card_list)!!.findViewHolderForAdapterPosition(position)!!.itemView as TextView

    /**
     * Pops the next started intent and returns its class name, or null when nothing was started.
     */
    private fun opened(page: android.app.Activity) = shadowOf(page).nextStartedActivity?.component?.className

    /**
     * A 5-byte .hide file in the app's .recycle folder, enough to make the recycle bin non-empty.
     */
    private fun trash() = File(context.getExternalFilesDir(null), ".recycle/a.jpg.hide").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(5)) }

    @Test
    fun donePageInfoCardOpensNothingAndTheWifiCardOpensTheCheck() {
        val page = donePage()
        // The info card at position 0 takes the click, since performClick returns true, but starts
        // nothing.
        assertEquals("Your phone is already optimized.", card(page, 0).text.toString())
        assertTrue(card(page, 0).performClick())
        assertNull(opened(page))
        card(page, 3).performClick()
        assertEquals(WifiManagerActivity::class.java.name, opened(page))
    }

    @Test
    fun donePageStorageCardReloadsUnlessLoading() {
        val page = donePage()
        // The test treats item 0 of cards as the storage card shown at list position 1.
        val storage = page.cards.getItem(0) as AutoRefreshCard
        val used = storage.title
        storage.title = "stale"
        // While isLoading is true a click must not reload: after 200 ms of real time and an idle
        // the title is still "stale".
        storage.isLoading = true
        card(page, 1).performClick()
        Thread.sleep(200)
        idle(10)
        assertEquals("stale", storage.title)
        storage.isLoading = false
        card(page, 1).performClick()
        // Polls up to 300 times, 10 ms of real time and a looper idle each, until loading ends, so
        // work done off the main thread can post its result.
        repeat(300) { if (storage.isLoading) { Thread.sleep(10); idle(10) } }
        // A completed reload writes back the same text the card showed before it was set to
        // "stale".
        assertEquals(used, card(page, 1).text.toString())
    }

    @Test
    fun donePageRecycleBinCardIsDimmedAndIgnoredWhileTheBinIsEmpty() {
        val empty = donePage()
        // With an empty bin the card at position 2 is drawn at half opacity and its click starts
        // nothing.
        assertEquals(0.5f, card(empty, 2).alpha)
        card(empty, 2).performClick()
        assertNull(opened(empty))
        trash()
        // A new page built after trash() sees a non-empty bin, so the same card opens
        // RecycleBinActivity.
        val full = donePage()
        card(full, 2).performClick()
        assertEquals(RecycleBinActivity::class.java.name, opened(full))
    }

    @Test
    fun recycleBinGroupRowFoldsAndUnfoldsItsFiles() {
        trash()
        val bin = Robolectric.buildActivity(RecycleBinActivity::class.java).setup().get()
        val list = bin.findViewById<RecyclerView>(R.id.recycler_view)!!
        val group = { list.findViewHolderForAdapterPosition(0) as CollapsibleGroupItem.GroupHolder }
        // The single .jpg lands in a group titled Photos: one group row plus one file row.
        assertTrue(group().titleView.text.startsWith("Photos"))
        // The first click folds the group to its header alone and shows its divider; the second
        // unfolds it back to two rows.
        group().itemView.performClick()
        idle(100)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, group().dividerView.visibility)
        group().itemView.performClick()
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun ignoreListToolbarShowsTheTitleAndItsBottomButtonOpensThePicker() {
        val screen = Robolectric.buildActivity(BoostIgnoreListActivity::class.java).setup().get()
        assertEquals("Boost ignore list", screen.binding.titleView.text.toString())
        // The bottom add button opens the picker for new ignored apps.
        screen.findViewById<View>(R.id.add_button)!!.performClick()
        assertEquals(BoostAddToIgnoreListActivity::class.java.name, opened(screen))
    }

    @Test
    fun junkCleanBarFillsAsTheCountRunsDown() {
        // A cleaned size of 1000 bytes is passed in; after 2.1 s the bar must sit at exactly 100.
        val intent = Intent(context, JunkCleanCleanActivity::class.java).putExtra(JunkCleanCleanActivity.EXTRA_CLEANED_SIZE, 1000L)
        val bar = Robolectric.buildActivity(JunkCleanCleanActivity::class.java, intent).setup().get()
            .findViewById<UpdateProgressBar>(R.id.progress_bar)!!
        idle(2100)
        assertEquals(100f, bar.progress, 0f)
    }

    @Test
    fun coolerFanSpinsOnAClickThenSlidesOutAndHides() {
        val fan = Robolectric.buildActivity(PhoneCoolerActivity::class.java).setup().get().findViewById<FanView>(R.id.fan_view)!!
        // A click starts the fan and shows its content; after 3 s the spin has ended at 1800 and
        // the content is hidden again.
        fan.performClick()
        assertTrue(fan.running)
        assertEquals(View.VISIBLE, fan.contentView.visibility)
        idle(3000)
        assertEquals(1800, fan.rotateAnimator.animatedValue)
        assertFalse(fan.running)
        assertEquals(View.INVISIBLE, fan.contentView.visibility)
    }

    @Test
    fun guideStartButtonFlashSweepsAcrossIt() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val flash = guide.findViewById<SlideFlashView>(R.id.start_flash)!!
        // 750 ms in, the flash has the start button's height and has moved off position 0.
        idle(750)
        assertEquals(guide.findViewById<View>(R.id.start_button)!!.height, flash.height)
        assertTrue(flash.flashPosition != 0f)
    }

    @Test
    fun batterySaverFillGrowsWithTheSaver() {
        val battery = Robolectric.buildActivity(BatteryActivity::class.java).setup().get()
        // The fill is the root layout's foreground drawable; after 2.6 s its progress reaches 1.
        val fill = (battery.binding.root as FrameLayout).foreground as AnimatedDrawable
        idle(2600)
        assertEquals(1f, fill.getProgress())
    }
}
