/*
 * Runs as a single JUnit test under Robolectric's native graphics mode. The activity class is read
 * from a system property, so one test can render any screen.
 */
package com.oh.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The host's part of the start command (see README): sets up the activity that the property
 * `start.activity` names (MainActivity by default) as the system does, draws its window with
 * Robolectric's native graphics into a PNG under target/start/ and prints the PNG's path.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val name = System.getProperty("start.activity") ?: "com.oh.app.main.MainActivity"
        // setup() drives create, start, post-create, resume and visible, so the window has a decor
        // view by the time it is drawn.
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup()
        // Runs the tasks already posted to the main looper, such as those queued during setup, so
        // their effects appear in the drawing.
        ShadowLooper.idleMainLooper()
        val view = controller.get().window.decorView
        // Sized from the laid-out decor view; a width or height of zero makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Named after the simple class name. For example, com.oh.app.main.MainActivity gives
        // target/start/MainActivity.png, relative to the working directory.
        val file = File("target/start/${name.substringAfterLast('.')}.png")
        // Creates target/start when it does not exist yet.
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Start: ${file.absolutePath}")
    }
}
