package com.dalmelia.accompany

import android.app.Activity
import android.os.Looper
import com.dalmelia.server.AccompanyServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app the way a launcher would: the manifest's MAIN/LAUNCHER activity, under the manifest's
 * Application class, against the server replacement started in this process, then saves a screenshot and
 * prints the view tree.
 *   mvn -q test -Dtest=LaunchApp        (screenshot: target/screenshots/launch.png)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val server = AccompanyServer.start()
        println("Server replacement at ${server.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val png = Screens.savePng(activity.window.decorView, File(System.getProperty("launch.png", "target/screenshots/launch.png")))
        println("Started ${app.javaClass.name} / ${cls.name}; screenshot: ${png.absolutePath}")
        print(Screens.dump(activity.window.decorView))
    }
}
