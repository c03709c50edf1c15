/*
 * Finds the manifest's launch intent, builds that activity with it, and opens whatever screen it
 * starts next. That screen's decor view is sized, drawn into an ARGB_8888 bitmap and written out
 * as a PNG. NATIVE graphics mode makes Robolectric render real pixels into the bitmap.
 */
package cn.calnolor.peanut

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of `mvn test`): runs the launcher from the manifest as Android
 * would, with the member-API stand-in, lets the start screen go on, prints the screen it reaches and
 * saves its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        Env.server
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val start = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        val screen = Env.open<Activity>(Env.next(start))
        val view = screen.window.decorView
        // Measured and laid out explicitly at the bitmap's exact size, so the drawing fills the
        // whole 480×800 picture.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Reached ${screen.javaClass.simpleName}; picture saved to target/screen.png")
    }
}
