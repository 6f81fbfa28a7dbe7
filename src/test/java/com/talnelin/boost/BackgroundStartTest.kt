/*
 * Runs the app's start routine in its own sandbox and checks what it leaves behind. An activity
 * coming up gives one foreground callback. An Analytics log starting init_master_keepalive2
 * appears. RemoteServiceConnector holds a CleanService binder until a death recipient fires. A
 * trashed image passed through the scan launcher's channel leaves a recycle-bin record. The main
 * looper is idled before the checks, because lifecycle and service connection callbacks arrive as
 * posted work.
 */
package com.talnelin.boost

import android.app.Activity
import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import com.oh.clean.CleanService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * In a sandbox of its own (the extra instrumented package only sets it apart), so that the
 * foreground tracker starts here, on this test's application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.talnelin.boost.start"])
class BackgroundStartTest {
    @Test
    fun startSetsGoingServiceTrackerTimeTickAndRecycleBinRecords() {
        val app = RuntimeEnvironment.getApplication()
        val binder = Binder()
        // Robolectric hands this binder to any bind of CleanService, so it has to be set before
        // start() binds.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CleanService::class.java), binder)
        ServiceStarter.start()
        var foreground = 0
        AppForegroundTracker.listeners.add(object : AppForegroundTracker.ForegroundListener {
            override fun onForeground() { foreground++ }
            override fun onBackground() = Unit
        })
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, foreground)
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("init_master_keepalive2") })
        assertSame(binder, RemoteServiceConnector.service)
        BinderDeathRecipient().binderDied()
        assertNull(RemoteServiceConnector.service)

        // What moveToTrash sends once an image is in the trash.
        val image = ImageData("/sdcard/DCIM/a.jpg").apply { trashPath = "/trash/a.jpg.hide"; status = 1 }
        runBlocking { ScanLauncher.launcher().channel.send(listOf(image)) }
        // The record maps the trash path back to the image's original path.
        assertEquals("/sdcard/DCIM/a.jpg", KeyValueStore.get("recycle_bin").getString("/trash/a.jpg.hide"))
    }
}
