package com.ta.ak.caltario.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.io.File
import java.io.FileOutputStream

/**
 * Not a test: `mvn -B -o -Pstart test` runs only this class. It starts the stand-in server, then the
 * application from the manifest and its MAIN/LAUNCHER activity (the splash) under Robolectric,
 * lets the splash timer run, opens the screen the splash starts, prints its name and the text it
 * shows, and saves a screenshot of it to target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the application starts after the stand-in server, as it does on a phone with its server up
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        // The server starts before getApplication, which under LazyApplication is what creates the
        // application.
        val server = StandInServer.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // single() fails unless exactly one MAIN/LAUNCHER activity is declared.
            val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
            println("=== stand-in server at ${server.url()}")
            println("=== launching ${info.name} (application ${app.javaClass.name})")
            // This copies the launch intent and pins it to the activity that was found.
            var activity = open(Intent(launch).setClassName(app, info.name))
            show(activity)
            // The splash routes from its own timer thread after 3 s; wait up to 15 s for it.
            val deadline = System.currentTimeMillis() + 15_000
            var next: Intent? = null
            // Polls every 100 ms, idling the main looper each round so work posted from the timer
            // thread runs.
            while (next == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(100)
                ShadowLooper.idleMainLooper()
                next = shadowOf(app).nextStartedActivity
            }
            if (next == null) {
                println("=== ${activity.javaClass.simpleName} started no other screen within 15 s")
                // The return still passes through finally, so the server is stopped.
                return
            }
            println("=== ${activity.javaClass.simpleName} opened ${next.component?.className} (finished: ${activity.isFinishing})")
            activity = open(next)
            show(activity)
        } finally {
            server.stop()
        }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun show(activity: Activity) {
        println("=== visible text of ${activity.javaClass.simpleName} (title: ${activity.title})")
        dump(activity.window.decorView)
        val root = activity.window.decorView.rootView
        // A view that was never laid out has zero size, and createBitmap throws on a zero width or
        // height.
        if (root.width > 0 && root.height > 0) {
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            // The directory comes from the screenshot.dir property. Files are named by activity
            // class, so a rerun overwrites them.
            val dir = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
            val png = File(dir, activity.javaClass.simpleName + ".png")
            // PNG is lossless, so the quality argument of 100 has no effect.
            FileOutputStream(png).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("=== screenshot: ${png.absolutePath} (${bmp.width}x${bmp.height})")
        }
    }

    private fun dump(v: View) {
        // isShown is false if this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!v.isShown) return
        if (v is TextView) {
            val text = v.text?.toString().orEmpty()
            val hint = v.hint?.toString().orEmpty()
            // Text wins over hint. When both are empty, nothing is printed.
            if (text.isNotEmpty()) println("  [${v.javaClass.simpleName}] $text")
            else if (hint.isNotEmpty()) println("  [${v.javaClass.simpleName} hint] $hint")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i))
    }
}
