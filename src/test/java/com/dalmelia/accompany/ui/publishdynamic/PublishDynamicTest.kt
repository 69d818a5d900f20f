/*
 * Drives PublishDynamicActivity as the circle feed's toolbar menu icon opens it for a result. The
 * tests cover a text with one picture, a picked video with its cover, and an empty post.
 * openPublish builds the screen from the intent MainActivity started and returns it with the feed
 * and the launch intent, so a test can hand the result back. After publishing, the new dynamic is
 * found in the server store and its uploads are fetched by stripping the storage base URL.
 */
package com.dalmelia.accompany.ui.publishdynamic

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Dynamic
import com.dalmelia.accompany.ui.circle.CircleFragment
import com.dalmelia.accompany.ui.circle.CircleTests
import com.dalmelia.accompany.ui.pay.PayTests.waitFor
import com.dalmelia.accompany.ui.widget.CenterToolbar
import android.media.MediaMetadataRetriever
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PublishDynamicTest {
    /** The screen's double-tap guard reads the clock: let a second pass as a user would between taps. */
    private fun pause() {
        // The thread sleeps and the main looper's clock advances by the same 1100 ms, so both a
        // wall-clock check and delayed posts are past one second.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    }

    private fun openPublish(phone: String): Triple<CircleFragment, PublishDynamicActivity, Intent> {
        val (main, feed) = CircleTests.openFeed(phone)
        // Earlier starts are dropped so the next start for a result is the publish screen.
        CircleTests.drainStarted()
        feed.view!!.findViewById<CenterToolbar>(R.id.toolbar).getImageMenu()!!.performClick()
        // The fragment's start is recorded on its host activity, so it is read from main.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(PublishDynamicActivity::class.java.name, started.intent.component!!.className)
        val publish = Robolectric.buildActivity(PublishDynamicActivity::class.java, started.intent).setup().get()
        return Triple(feed, publish, started.intent)
    }

    @Test
    fun aDynamicWithAPictureIsUploadedPublishedAndShownInTheFeed() {
        val (feed, publish, launch) = openPublish("13830000011")
        val main = feed.activity!!
        val jpeg = File(RuntimeEnvironment.getApplication().cacheDir, "pick.jpg")
        jpeg.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        publish.findViewById<EditText>(R.id.edit_content).setText("hello circle")
        // Row 0 of the media grid opens the picture picker; row 1 is used for video below.
        AppTests.row(publish.findViewById<RecyclerView>(R.id.recycler_view), 0).performClick()
        val pick = shadowOf(publish).nextStartedActivityForResult
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(jpeg)))
        pause()
        publish.findViewById<android.view.View>(R.id.btn_publish).performClick()
        waitFor { publish.isFinishing }

        // single fails unless exactly one stored dynamic has this text, so each test publishes its
        // own content.
        val stored = synchronized(AppTests.store) { AppTests.store.dynamics.values.single { it.content == "hello circle" } }
        val url = stored.imagesPath
        // Pictures are stored under circle/img/ in the test storage.
        assertTrue(url.startsWith(AppTests.server.storageBaseUrl() + "circle/img/"))
        assertNotNull(AppTests.server.`object`(url.removePrefix(AppTests.server.storageBaseUrl())))

        // The publish result goes back to main with the launch intent, and the feed must then hold
        // the new dynamic's id.
        shadowOf(main).receiveResult(launch, shadowOf(publish).resultCode, shadowOf(publish).resultIntent)
        waitFor { CircleTests.adapter(feed).data.any { it is Dynamic && it.id == stored.id } }
    }

    @Test
    fun aPickedVideoIsUploadedWithItsCoverThenPublished() {
        val (_, publish, _) = openPublish("13830000013")
        val clip = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4")
        // 2048 bytes of content; the uploaded object must match them byte for byte.
        clip.writeBytes(ByteArray(2048) { it.toByte() })
        mapOf(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "64", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "48",
                MediaMetadataRetriever.METADATA_KEY_DURATION to "2000").forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(clip.path, key, value) }
        // Frame times are in microseconds, so this frame sits at one second of the 2000 ms clip.
        ShadowMediaMetadataRetriever.addFrame(clip.path, 1_000_000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))

        AppTests.row(publish.findViewById<RecyclerView>(R.id.recycler_view), 1).performClick()
        val pick = shadowOf(publish).nextStartedActivityForResult
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        pause()
        publish.findViewById<android.view.View>(R.id.btn_publish).performClick()
        waitFor { publish.isFinishing }

        val base = AppTests.server.storageBaseUrl()
        // A video post is found by its stored path prefix, since it has no text.
        val stored = synchronized(AppTests.store) { AppTests.store.dynamics.values.single { it.videoPath?.startsWith(base + "circle/video/") == true } }
        assertArrayEquals(clip.readBytes(), AppTests.server.`object`(stored.videoPath.removePrefix(base)))
        assertNotNull(AppTests.server.`object`(stored.videoName.removePrefix(base)))
    }

    @Test
    fun publishingNothingIsRefused() {
        val (_, publish, _) = openPublish("13830000012")
        // With no text and no media the tap only shows a hint toast, and the screen does not
        // finish.
        publish.findViewById<android.view.View>(R.id.btn_publish).performClick()
        assertEquals(publish.getString(R.string.hint_speak_some_thing), ShadowToast.getTextOfLatestToast())
        assertTrue(!publish.isFinishing)
    }
}
