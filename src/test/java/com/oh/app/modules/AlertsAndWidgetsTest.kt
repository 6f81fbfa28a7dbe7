package com.oh.app.modules

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.oh.app.R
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlertsAndWidgetsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun logged(event: String) = ShadowLog.getLogsForTag("Analytics").any { it.msg == event }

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
        closeAlert(PriorityAlert("junk", "Junk found", "KEY_JUNK_PRIORITY", 3))
        assertEquals(2, store.getInt("KEY_JUNK_PRIORITY", -1))
        closeAlert(PriorityAlert("junk", "Junk found", "KEY_EXTERNAL_ALERT_MAX_PRIORITY", 3))
        assertEquals(-1, store.getInt("KEY_EXTERNAL_ALERT_MAX_PRIORITY", -1))
        assertTrue(logged("External_Alert_Closed type=junk"))
    }

    @Test
    fun boostOpenedAgainWhileOptimizedShowsTheRestrainAlert() {
        KeyValueStore.get("opt_memory_boost").putInt("LAST_BOOST_SESSION_ID", ActivityUtils.currentSessionId())
        val closed = Robolectric.buildActivity(PhoneBoostActivity::class.java).setup().get()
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
        dialog.stars[2].performClick()
        idle(1000)
        assertEquals(listOf(1f, 1f, 1f, 0f, 0f), dialog.stars.map { it.binding.appearingView.alpha })
        assertEquals(listOf(0f, 0f, 0f, 1f, 1f), dialog.stars.map { it.binding.fadingView.alpha })
        dialog.stars[0].performClick()
        idle(1000)
        assertEquals(listOf(1f, 0f, 0f, 0f, 0f), dialog.stars.map { it.binding.appearingView.alpha })

        dialog.findViewById<View>(R.id.rate_close)!!.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(logged("ratealert_click_close"))
    }

    @Test
    fun ignoreListRowSlidesOutAndLeavesTheList() {
        val store = KeyValueStore.get(BoostIgnoreListActivity.STORE)
        store.putBoolean("com.example.a", true)
        store.putBoolean("com.example.b", true)
        val screen = Robolectric.buildActivity(BoostIgnoreListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.list_view)!!
        idle(100)
        val row = list.findViewHolderForAdapterPosition(0) as SwipeItem.ViewHolder
        assertEquals("com.example.a", row.contentView.text.toString())
        row.contentView.performClick()
        idle(1000)
        assertFalse(store.mmkv!!.contains("com.example.a"))
        assertEquals(1, list.adapter!!.itemCount)
        val left = list.findViewHolderForAdapterPosition(0) as SwipeItem.ViewHolder
        assertEquals("com.example.b", left.contentView.text.toString())
        assertEquals(1f, left.itemView.alpha)
    }

    @Test
    fun largeCheckBoxTogglesItselfAndFromTheDispatcher() {
        val view = ThreeStateLargeView(context, null)
        view.measure(0, 0)
        view.performClick()
        assertEquals(0, view.getState())
        view.setState(2)
        view.performClick()
        assertEquals(1, view.getState())
        ClickDispatcher(view, 99).onClick(view)
        assertEquals(0, view.getState())

        assertEquals(0, XfermodePaint(PorterDuff.Mode.CLEAR, 0).flags and Paint.ANTI_ALIAS_FLAG)
        assertEquals(Paint.ANTI_ALIAS_FLAG, XfermodePaint(PorterDuff.Mode.CLEAR, Paint.ANTI_ALIAS_FLAG).flags and Paint.ANTI_ALIAS_FLAG)
    }
}
