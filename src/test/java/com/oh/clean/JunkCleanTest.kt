/*
 * Exercises the junk, APK and space scans, directory and file sizing and the matrix multiply on
 * files written into a temporary folder, then the clean service, the scan and clean screens and
 * the Parcelable classes. Scan results arrive in a JunkScanCallback that groups found files by
 * rule number, and the callback is already marked finished when startScanJunkFile returns, so the
 * asserts follow the call directly. The screen tests involve real background threads, so waitFor
 * sleeps and idles the main looper until a condition holds or ten seconds pass. Each Parcelable is
 * written to a Parcel, rewound and read back through its CREATOR, then compared field by field.
 */
package com.oh.clean

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.oh.app.R
import com.oh.app.modules.donepage.DonePageActivity
import com.oh.app.modules.junkclean.JunkCleanCleanActivity
import com.oh.app.modules.junkclean.JunkCleanScanActivity
import com.oh.clean.data.AppJunkInfo
import com.oh.clean.data.AppStorageInfo
import com.oh.clean.data.CleanError
import com.oh.clean.data.FileJunkInfo
import com.oh.clean.data.FileTypeInfo
import com.oh.image.ImageUtils
import com.talnelin.boost.JunkManager
import com.talnelin.boost.JunkScanCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The native scanner on files written here, the clean service, the junk screens and the Parcelables. */
@RunWith(RobolectricTestRunner::class)
class JunkCleanTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Creates missing parent folders and writes size zero bytes, so the file's length equals size.
     */
    private fun file(root: File, path: String, size: Int) =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    /**
     * With the default of 0 this only runs tasks that are already due on the main looper.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Idles the main looper until [done] holds, while a screen's background thread works. */
    private fun waitFor(done: () -> Boolean) {
        // The deadline uses wall-clock time because the work runs on real threads rather than on
        // the looper's paused clock; the final assert fails the test if done still does not hold
        // after ten seconds.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(10); idle() }
        assertTrue(done())
    }

    @Test
    fun junkScanFindsOnlyWhatItsRulesCallJunk() {
        val root = tmp.root
        file(root, "a/x.tmp", 10); file(root, "a/~lock", 3); file(root, "logs/app.LOG", 20)
        file(root, "app/cache/blob.bin", 30); file(root, "data.cache", 5)
        file(root, "DCIM/.thumbnails/1.jpg", 40); file(root, "Thumbs.db", 2); File(root, "empty/inner").mkdirs()
        // keep/cachefile.bin and keep/tmp.txt show that cache or tmp in a file name alone is not
        // matched, and photo.jpg counts only when it sits inside .thumbnails.
        file(root, "keep/photo.jpg", 50); file(root, "keep/cachefile.bin", 7); file(root, "keep/tmp.txt", 8)
        val callback = JunkScanCallback()
        NativeUtils.startScanJunkFile(NativeUtils.createScanJunkFile(root.path), callback)
        assertTrue(callback.finished)
        // Strips the root prefix and sorts each group, so the comparison ignores scan order.
        val found = callback.groups.mapValues { (_, files) -> files.map { it.path.removePrefix(root.path + "/") }.sorted() }
        // Rule 1 takes .tmp and ~ files, 2 logs in any letter case, 3 files under a cache folder
        // or ending in .cache, 4 the thumbnail folder file and Thumbs.db, 5 empty folders; only
        // empty/inner is listed, not its parent empty/.
        assertEquals(mapOf(1 to listOf("a/x.tmp", "a/~lock"), 2 to listOf("logs/app.LOG"),
            3 to listOf("app/cache/blob.bin", "data.cache"), 4 to listOf("DCIM/.thumbnails/1.jpg", "Thumbs.db"),
            5 to listOf("empty/inner")), found)
        val blob = callback.groups[3]!!.first { it.name == "blob.bin" }
        // Sizes are byte lengths, so blob.bin, written with 30 bytes, reports 30.
        assertEquals(30L, blob.size)
        assertTrue(callback.groups[5]!![0].isDirectory)
    }

    @Test
    fun cancelledScanAndMissingFolderReportNothingButFinish() {
        file(tmp.root, "x.log", 10)
        val cancelled = JunkScanCallback()
        val handle = NativeUtils.createScanJunkFile(tmp.root.path)
        // Cancelling before start still makes start report finished, with no groups.
        NativeUtils.cancelScanJunkFile(handle)
        NativeUtils.startScanJunkFile(handle, cancelled)
        assertTrue(cancelled.finished && cancelled.groups.isEmpty())

        val missing = File(tmp.root, "missing").path
        val none = JunkScanCallback()
        // A path that does not exist finishes with no groups; scanApk returns an empty list for it
        // and getDirSize returns 0.
        NativeUtils.startScanJunkFile(NativeUtils.createScanJunkFile(missing), none)
        assertTrue(none.finished && none.groups.isEmpty())
        assertTrue(JunkManager.scanApk(missing).isEmpty())
        assertEquals(0L, NativeUtils.getDirSize(missing))
    }

    @Test
    fun apkAndSpaceScansSizesAndMatrixMultiplyRunInTheNativeLibrary() {
        val root = tmp.root
        file(root, "Download/a.apk", 100); file(root, "b.APK", 50); file(root, "c.apk.txt", 10)
        file(root, "p.png", 11); file(root, "v.mp4", 8); file(root, "m.mp3", 7); file(root, "x.bin", 9)
        // APKs are matched on the final extension in any case: b.APK counts and c.apk.txt does
        // not.
        assertEquals(listOf("Download/a.apk", "b.APK"), JunkManager.scanApk(root.path).map { it.path.removePrefix(root.path + "/") }.sorted())
        val space = JunkManager.scanSpace(root.path)
        // One entry per file category in a fixed order: png 11, mp4 8, mp3 7, c.apk.txt 10, the
        // two APKs 100 + 50 = 150 (hence fileCount 2), then x.bin 9.
        assertEquals(listOf(11L, 8L, 7L, 10L, 150L, 9L), space.map { it.size })
        assertEquals(2, space[4].fileCount)
        // The directory size is the sum of all seven files: 100 + 50 + 10 + 11 + 8 + 7 + 9 = 195.
        assertEquals(195L, NativeUtils.getDirSize(root.path))
        assertEquals(100L, NativeUtils.getFileSize(File(root, "Download/a.apk").path))

        // a[i][j] = i * 64 + j and b has ones on the anti-diagonal, so product[i][j] = a[i][63 -
        // j]: product[3][3] = a[3][60] and product[10][63] = a[10][0].
        val a = Array(64) { i -> DoubleArray(64) { j -> (i * 64 + j).toDouble() } }
        val b = Array(64) { i -> DoubleArray(64) { j -> if (j == 63 - i) 1.0 else 0.0 } }
        val product = ImageUtils.multiply(a, b)
        assertEquals(a[3][60], product[3][3], 0.0)
        assertEquals(a[10][0], product[10][63], 0.0)
    }

    @Test
    fun cleanServiceBindsJunkManagerWhichDeletesWhatItIsGiven() {
        val binder = Robolectric.buildService(CleanService::class.java).create().get().onBind(Intent())
        // onBind hands back the JunkManager object itself.
        assertSame(JunkManager, binder)
        val log = file(tmp.root, "x.log", 40)
        val cache = File(tmp.root, "cache")
        file(cache, "a", 10); file(cache, "b/c", 20)
        // clean returns the bytes it deleted: the 40-byte log plus the cache folder's 10 + 20,
        // with nothing for the missing path, 70 in all; folders are removed with their contents.
        assertEquals(70L, (binder as JunkManager).clean(listOf(log.path, cache.path, File(tmp.root, "gone").path)))
        assertFalse(log.exists() || cache.exists())
    }

    @Test
    fun scanScreenListsGroupsAndCleansTheCheckedRows() {
        // The files go under the shadowed external storage root, the folder this screen scans.
        val root = Environment.getExternalStorageDirectory().apply { mkdirs() }
        val tmpA = file(root, "junk/a.tmp", 10); file(root, "junk/b.tmp", 20)
        val log = file(root, "logs/x.log", 40); val keep = file(root, "keep.txt", 5)
        val activity = Robolectric.buildActivity(JunkCleanScanActivity::class.java).setup().get()
        idle(300)
        // The screen asks for storage permission with request code 0 before it scans.
        assertEquals(0, shadowOf(activity).lastRequestedPermission.requestCode)
        shadowOf(activity).nextStartedActivity // the permission request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // The permission is granted both in the application shadow and through the result
        // callback, which lets the scan start.
        activity.onRequestPermissionsResult(0, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Rules 1 (temporary) and 2 (log) come first; the app's own empty folders may follow.
        waitFor { activity.groups.size >= 2 }
        val list = activity.binding.recyclerView
        fun layout() = list.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        layout()
        val rows = list.adapter!!.itemCount
        // Row 0 is the temporary-file group, whose size is 10 + 20 = 30 bytes.
        assertEquals("30 B", row(0).findViewById<TextView>(R.id.size_label)!!.text.toString())

        // Clicking group 0 inserts one row below it, clicking that row shows its detail label, and
        // clicking the group again collapses it back to the original count.
        row(0).performClick()
        layout()
        assertEquals(rows + 1, list.adapter!!.itemCount)
        row(1).performClick()
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.detail_label)!!.visibility)
        row(0).performClick()
        layout()
        assertEquals(rows, list.adapter!!.itemCount)

        // Toggling group 0's checkbox sets its first child's state to 1; afterwards only the
        // 40-byte log is cleaned, and both temporary files and keep.txt survive.
        row(0).findViewById<View>(R.id.checkbox_container)!!.performClick()
        assertEquals(1, activity.groups[0].children[0].getCheckState())
        activity.binding.cleanButton.performClick()
        // Cleaning runs off the main thread, so the test waits until the clean screen has been
        // started.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(JunkCleanCleanActivity::class.java.name, next.component!!.className)
        // The clean screen receives the cleaned size, here the log's 40 bytes.
        assertEquals(40L, next.getLongExtra(JunkCleanCleanActivity.EXTRA_CLEANED_SIZE, 0))
        assertTrue(tmpA.exists() && keep.exists() && !log.exists())
    }

    @Test
    fun cleanScreenCountsDownThenOpensTheDonePage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), JunkCleanCleanActivity::class.java)
            .putExtra(JunkCleanCleanActivity.EXTRA_CLEANED_SIZE, 3L * 1024 * 1024)
        val activity = Robolectric.buildActivity(JunkCleanCleanActivity::class.java, intent).setup().get()
        // After 2500 ms the shown size has counted down to 0 B, the done page has been started and
        // this screen is finishing.
        idle(2500)
        assertEquals("0 B", activity.binding.run { "${sizeText.text} ${unitText.text}" })
        assertEquals(DonePageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /**
     * Writes value, rewinds to position 0 and reads it back through creator, recycling the parcel
     * once the copy exists; the result is untyped, so callers cast it.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<*>): Any? {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun parcelablesComeBackUnchanged() {
        val app = AppJunkInfo().apply { path = "/a"; size = 5; name = "a"; isDirectory = true; lastModified = 7; lastAccessed = 8; path2 = "/b"; label = "L" }
        val appBack = roundTrip(app, AppJunkInfo.CREATOR) as AppJunkInfo
        // isSystem is never set on app and comes back false.
        assertEquals(listOf("/a", 5L, "a", true, false, 7L, 8L, "/b", "L"), appBack.run { listOf(path, size, name, isDirectory, isSystem, lastModified, lastAccessed, path2, label) })
        // FileJunkInfo is built from an AppJunkInfo; path and size taken from it, and the isSystem
        // set afterwards, all survive the round trip.
        val file = roundTrip(FileJunkInfo(app).apply { isSystem = true }, FileJunkInfo.CREATOR)
        assertEquals(listOf("/a", 5L, true), (file as FileJunkInfo).run { listOf(path, size, isSystem) })
        val storage = AppStorageInfo().apply { packageName = "p"; appName = "n"; cacheSize = 1; codeSize = 2; dataSize = 3 }
        val storageBack = roundTrip(storage, AppStorageInfo.CREATOR) as AppStorageInfo
        assertEquals(listOf("p", "n", 1L, 2L, 3L), storageBack.run { listOf(packageName, appName, cacheSize, codeSize, dataSize) })
        val type = FileTypeInfo().apply { path = "apk"; size = 9; fileCount = 2; modifiedTime = 3; accessTime = 4 }
        val typeBack = roundTrip(type, FileTypeInfo.CREATOR) as FileTypeInfo
        assertEquals(listOf("apk", 9L, 2, 3L, 4L), typeBack.run { listOf(path, size, fileCount, modifiedTime, accessTime) })
        // CleanError is only built here from a Parcel, so its code 4 and message are written by
        // hand and rewound before use.
        val source = Parcel.obtain().apply { writeInt(4); writeString("denied"); setDataPosition(0) }
        val error = roundTrip(CleanError(source), CleanError.CREATOR) as CleanError
        assertEquals("code=4, message=denied}", error.toString())
    }
}
