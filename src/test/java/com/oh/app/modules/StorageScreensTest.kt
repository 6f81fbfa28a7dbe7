/*
 * Drives the storage screens against real files in a temporary folder that stands in as external
 * storage, and against FakeMedia, which answers MediaStore queries from a list of paths. Scans run
 * in the background, so rows() polls until a list reaches the expected size, then lays it out so
 * holders exist at every position. Files moved to the recycle bin go into the app's .recycle
 * folder with a .hide suffix, and the recycle_bin store maps each such path to its original one.
 * Access is granted by setting the all-files AppOps mode and the write permission, and the tests
 * check each step a screen takes while one is missing.
 */
package com.oh.app.modules

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.modules.newstorageclean.imageclean.ImageCleanActivity
import com.oh.app.modules.newstorageclean.itemList.FileListActivity
import com.oh.app.modules.newstorageclean.itemList.ItemListActivity
import com.oh.app.modules.newstorageclean.itemList.LargeFileListActivity
import com.oh.app.modules.newstorageclean.videoclean.VideoCleanActivity
import com.oh.app.modules.recyclebin.RecycleBinActivity
import com.oh.app.modules.storageclean.StorageCleanActivity
import com.oh.app.modules.storageclean.StorageManageActivity
import com.oh.app.modules.storageclean.view.ProgressView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

/** The storage screens, driven through their views on files and MediaStore rows made here. */
@RunWith(RobolectricTestRunner::class)
class StorageScreensTest {
    /**
     * Both are set again before every test.
     */
    private lateinit var app: Application
    private lateinit var root: File

    /** MediaStore's images and videos: the paths in [rows]. */
    class FakeMedia : ContentProvider() {
        /**
         * Paths returned by query; delete removes from this list, so tests read it to see which
         * media rows were dropped.
         */
        val rows = ArrayList<String>()
        override fun onCreate() = true
        /**
         * Returns a single _data column: .mp4 paths for URIs whose path contains "video", all
         * other paths for the rest; projection, selection and sort are ignored.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { rows.filter { it.endsWith(".mp4") == uri.path!!.contains("video") }.forEach { addRow(arrayOf(it)) } }
        /**
         * Removes the path passed as the first selection argument and reports 1 or 0 rows deleted;
         * a call without arguments throws.
         */
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = if (rows.remove(a!![0])) 1 else 0
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        /**
         * Created once when the class loads and shared by every test in it.
         */
        val storage: Path = Files.createTempDirectory("storage")
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Hands the test application to code that reads AppContext.context.
        AppContext.context = app
        // One storage folder for all tests: FileProvider keeps the roots it saw first.
        ShadowEnvironment.setExternalStorageDirectory(storage)
        // Wiped and recreated each test so files from earlier tests never show up in scans.
        root = Environment.getExternalStorageDirectory().apply { deleteRecursively(); mkdirs() }
        // Environment.isExternalStorageManager() reads the first external dir, which Robolectric leaves unset.
        ShadowEnvironment.addExternalDir(root.path)
    }

    /**
     * Writes size zero bytes, 10 by default, at a path under the storage root, creating parent
     * folders as needed.
     */
    private fun file(path: String, size: Int = 10) = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }
    /**
     * Only builds the path inside the recycle folder; nothing is created.
     */
    private fun trash(name: String) = File(app.getExternalFilesDir(null), ".recycle/$name")
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(app, cls)
        // Int values go in as Int extras and every other value is cast to Boolean, so any other
        // type throws.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as Boolean) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
    /**
     * Fails the test with a null error when nothing was started.
     */
    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity!!
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id)!!.performClick()
    /**
     * Sets the AppOps mode for all-files access for this app's uid and package.
     */
    private fun allFiles(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
    private fun grantAccess() {
        allFiles(AppOpsManager.MODE_ALLOWED)
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
    }

    /** Waits for the screen's background work, then lays its list out and returns it once it has [count] rows. */
    private fun rows(a: Activity, count: Int): RecyclerView {
        // At most 300 rounds of about 10 ms each, roughly three seconds of real time.
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)!!
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter!!.itemCount == count) {
                // After the count matches, a short sleep and another idle let late posts land
                // before the fixed 1080 × 4000 layout creates the holders.
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 4000)
                return list
            }
            Thread.sleep(10)
        }
        throw AssertionError("expected $count rows, got ${list.adapter!!.itemCount}")
    }
    private fun row(list: RecyclerView, position: Int, id: Int? = null): View =
        list.findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == null) it else it.findViewById(id)!! }

    @Test
    fun spaceCleanerShowsUsedStorageAndOpensEachRowsScreen() {
        // 100 blocks with 40 free and 40 available means 60 % used, so the bar's filled edge sits
        // at 0.6 of its width, within 1 px.
        ShadowStatFs.registerStats(root, 100, 40, 40)
        val a = open(StorageCleanActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val bar = a.findViewById<ProgressView>(R.id.progress_view)!!
        assertTrue(bar.width > 0)
        assertEquals(bar.width * 0.6F, bar.progressRect.right, 1F)
        // Row 0's action button opens StorageManageActivity, row 5 opens the APK list, and the
        // recycle-bin button passes file type -1.
        val list = rows(a, 7)
        row(list, 0, R.id.btn_action).performClick()
        assertEquals(StorageManageActivity::class.java.name, started(a).component!!.className)
        row(list, 5).performClick()
        assertTrue(started(a).getBooleanExtra("EXTRA_APK_LIST", false))
        click(a, R.id.btn_recycle_bin)
        assertEquals(-1, started(a).getIntExtra("EXTRA_FILE_TYPE", 0))
    }

    @Test
    fun storageManageOpensThePhotoAndVideoCleaners() {
        val a = open(StorageManageActivity::class.java)
        click(a, R.id.btn_photos)
        assertEquals(ImageCleanActivity::class.java.name, started(a).component!!.className)
        click(a, R.id.btn_videos)
        assertEquals(VideoCleanActivity::class.java.name, started(a).component!!.className)
    }

    @Test
    fun photoCleanerMovesTheCheckedPhotosToTheRecycleBin() {
        // Registered under the "media" authority, so MediaStore URIs reach FakeMedia.
        val media = Robolectric.buildContentProvider(FakeMedia::class.java).create("media").get()
        val (p1, p2) = listOf(file("DCIM/a.jpg"), file("DCIM/b.jpg"))
        media.rows += listOf(p1.path, p2.path)
        val a = open(ImageCleanActivity::class.java)
        // Two photos give four rows, with the count on row 0; the test checks the boxes at rows 1
        // and 3.
        assertEquals("2 photos", (row(rows(a, 4), 0, R.id.tv_total_count) as TextView).text.toString())
        row(rows(a, 4), 1, R.id.check_state_view).performClick()
        row(rows(a, 4), 3, R.id.check_state_view).performClick()
        click(a, R.id.btn_action)
        // Waiting for three rows waits for the move to finish: a.jpg is now a.jpg.hide in the bin,
        // b.jpg is untouched, the media row for a is deleted and the store maps the bin path back
        // to the original.
        rows(a, 3)
        assertTrue(trash("a.jpg.hide").exists() && !p1.exists() && p2.exists())
        assertEquals(listOf(p2.path), media.rows)
        assertEquals(p1.path, KeyValueStore.get("recycle_bin").getString(trash("a.jpg.hide").path))
        click(a, R.id.btn_recycle_bin)
        // Opened from the photo cleaner, the bin gets file type 1.
        assertEquals(1, started(a).getIntExtra("EXTRA_FILE_TYPE", 0))
    }

    @Test
    fun photoCleanerKeepsSameNamedPhotosApartAndLeavesOneThatCannotMove() {
        val media = Robolectric.buildContentProvider(FakeMedia::class.java).create("media").get()
        // Two photos named a.jpg in different folders, sized 10 and 20 bytes so the moved copies
        // can be told apart.
        val (p1, p2, gone) = listOf(file("DCIM/a.jpg", 10), file("Pictures/a.jpg", 20), file("Pictures/c.jpg"))
        media.rows += listOf(p1.path, p2.path, gone.path)
        val a = open(ImageCleanActivity::class.java)
        row(rows(a, 6), 1, R.id.check_state_view).performClick()
        row(rows(a, 6), 3, R.id.check_state_view).performClick()
        // Removed after the list was read: its rename fails.
        gone.delete()
        click(a, R.id.btn_action)
        rows(a, 1)
        // The first keeps its name in the bin and the second is stored as 1_a.jpg.hide; the sizes
        // 10 and 20 show which is which.
        assertEquals(listOf(10L, 20L), listOf(trash("a.jpg.hide").length(), trash("1_a.jpg.hide").length()))
        val store = KeyValueStore.get("recycle_bin")
        assertEquals(listOf(p1.path, p2.path), listOf(store.getString(trash("a.jpg.hide").path), store.getString(trash("1_a.jpg.hide").path)))
        // The file whose move failed keeps its media row and gets no bin file.
        assertEquals(listOf(gone.path), media.rows)
        assertFalse(trash("c.jpg.hide").exists())
    }

    @Test
    fun videoCleanerPlaysAVideoAndMovesAFolderToTheRecycleBin() {
        val media = Robolectric.buildContentProvider(FakeMedia::class.java).create("media").get()
        val video = file("Movies/v.mp4")
        media.rows += video.path
        val a = open(VideoCleanActivity::class.java)
        val list = rows(a, 2)
        // One video gives a folder row and a file row; tapping the file row opens it with
        // ACTION_VIEW and type video/mp4.
        assertEquals("1 videos", (row(list, 0, R.id.count_view) as TextView).text.toString())
        row(list, 1).performClick()
        started(a).let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("video/mp4", it.type) }
        // The folder's clean button moves its whole content, leaving an empty list.
        row(list, 0, R.id.clean_button).performClick()
        rows(a, 0)
        assertTrue(trash("v.mp4.hide").exists() && !video.exists())
        click(a, R.id.btn_recycle_bin)
        // Opened from the video cleaner, the bin gets file type 2.
        assertEquals(2, started(a).getIntExtra("EXTRA_FILE_TYPE", 0))
    }

    @Test
    fun recycleBinAsksForAccessBeforeDeletingTheCheckedFiles() {
        val photo = trash("a.jpg.hide").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(5)) }
        val video = trash("v.mp4.hide").apply { writeBytes(ByteArray(5)) }
        // Type 1 lists the bin's files; the test expects two rows.
        val a = open(RecycleBinActivity::class.java, "EXTRA_FILE_TYPE" to 1)
        rows(a, 2)
        // findViewById picks the first check box in the layout, selecting exactly one file.
        click(a, R.id.check_state_view)
        assertEquals(1, a.selectedFiles.size)
        // Without all-files access the delete action opens the system settings screen for that
        // access.
        allFiles(AppOpsManager.MODE_IGNORED)
        click(a, R.id.btn_action)
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, started(a).action)
        allFiles(AppOpsManager.MODE_ALLOWED)
        // With that access but no write permission, it requests the permission and deletes
        // nothing.
        click(a, R.id.btn_action)
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(a).lastRequestedPermission.requestedPermissions.single())
        assertTrue(photo.exists())
        grantAccess()
        // With both, only the checked photo is deleted; the video stays.
        click(a, R.id.btn_action)
        assertTrue(!photo.exists() && video.exists())
    }

    @Test
    fun fileListsSelectAllAndDeleteAfterTheDialog() {
        // Granted first so every delete below goes through without a prompt.
        grantAccess()
        val other = file("Download/x.bin")
        val files = open(FileListActivity::class.java)
        rows(files, 1)
        click(files, R.id.btn_select_all)
        click(files, R.id.btn_action)
        // Select all, delete and confirm: the file is gone and the dialog closed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button)!!.performClick()
        assertFalse(other.exists() || ShadowDialog.getLatestDialog().isShowing)

        val song = file("Music/s.mp3")
        val items = open(ItemListActivity::class.java, "EXTRA_FILE_TYPE" to 3)
        rows(items, 2)
        click(items, R.id.btn_select_all)
        // After select all the button reads "Cancel"; a type-3 list shows the song as one group
        // with one child.
        assertEquals("Cancel", items.findViewById<TextView>(R.id.btn_select_all)!!.text.toString())
        // Clicking the child's box after select all leaves its check state at 1.
        row(rows(items, 2), 1, R.id.check_state_view).performClick()
        assertEquals(1, items.groups.single().children.single().checkState)
        row(rows(items, 2), 0, R.id.check_state_view).performClick()
        click(items, R.id.btn_action)
        assertFalse(song.exists())

        // 100 bytes so it shows in the large-file list in APK mode.
        val apk = file("Download/app.apk", 100)
        val apks = open(LargeFileListActivity::class.java, "EXTRA_APK_LIST" to true)
        rows(apks, 1)
        click(apks, R.id.btn_select_all)
        click(apks, R.id.btn_action)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Delete 1 files?", dialog.findViewById<TextView>(R.id.dialog_title)!!.text.toString())
        dialog.findViewById<View>(R.id.ok_button)!!.performClick()
        // Confirming removes the file and empties items at once; the displayed list reaches zero
        // rows after a further second.
        assertTrue(!apk.exists() && apks.items.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rows(apks, 0)
    }

    @Test
    fun aFileOpensWithTheTypeOfItsExtensionElseAsTextElseATip() {
        file("Docs/r.pdf"); file("Docs/notes.xyz")
        val a = open(ItemListActivity::class.java, "EXTRA_FILE_TYPE" to 4)
        row(rows(a, 2), 1).performClick()
        // A known extension gives its MIME type, here application/pdf, and the file is shared
        // through a content URI.
        started(a).let { assertEquals("application/pdf", it.type); assertEquals("content", it.data!!.scheme) }
        val b = open(FileListActivity::class.java)
        row(rows(b, 1), 0).performClick()
        // An unknown extension falls back to text/plain.
        assertEquals("text/plain", started(b).type)
        // From here startActivity throws when no activity can handle the intent, so the screen
        // shows its tip toast instead.
        shadowOf(app).checkActivities(true)
        row(rows(b, 1), 0).performClick()
        assertEquals("No app can open this file type", ShadowToast.getTextOfLatestToast())
    }
}
