/*
 * Exercises MyInfoActivity and EditNickNameActivity against the test server. The tests pick an
 * avatar, photos and a video through the system content picker, save profile fields with the
 * toolbar's right text, delete media and check nickname rules. open starts a fresh screen and
 * waits for the nickname to load. jpeg writes a small JPEG into the cache dir, pick answers the
 * picker intent with a file, and stored maps a stored URL back to the server object. Results are
 * checked in the server store's user record and by reopening the screen.
 */
package com.dalmelia.accompany.ui.myinfo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.serverUser
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.pay.PayTests
import com.dalmelia.accompany.ui.pay.PayTests.waitFor
import com.dalmelia.accompany.ui.widget.CenterToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyInfoTest {
    private fun open(phone: String): MyInfoActivity {
        // A new activity is started on every call, so reopening reads saved data back from the
        // server rather than from an earlier screen.
        val info = AppTests.start(MyInfoActivity::class.java)
        waitFor { info.findViewById<TextView>(R.id.text_nickname_my_info).text.isNotEmpty() }
        return info
    }

    private fun jpeg(info: Activity) = File(info.cacheDir, "me.jpg").apply {
        // Writes a 40×30 bitmap at JPEG quality 90; each call overwrites the same me.jpg.
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** Answers the system picker that Matisse opened with [file], passing over screens the login started. */
    private fun pick(info: Activity, file: File) {
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // generateSequence keeps calling nextStartedActivityForResult until it returns null, so
        // the queue is drained. The first entry with no component is the implicit picker intent;
        // explicit starts queued before it, such as those from login, are passed over and
        // discarded. waitFor repeats this until one appears.
        waitFor { started = generateSequence { shadowOf(info).nextStartedActivityForResult }.firstOrNull { it.intent.component == null }; started != null }
        // The action sits either on the intent itself or, for a chooser, on the intent in
        // EXTRA_INTENT; either way it must be ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, started!!.intent.action ?: (started!!.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))?.action)
        shadowOf(info).receiveResult(started!!.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Strips the storage base URL to get the object key; url!! fails the test when the user field
     * is still null.
     */
    private fun stored(url: String?) = AppTests.server.`object`(url!!.removePrefix(AppTests.server.storageBaseUrl()))

    @Test
    fun avatarPhotosAndFieldsAreUploadedSavedAndAPhotoIsDeleted() {
        val phone = "13840000011"
        PayTests.login(phone)
        val info = open(phone)
        AppTests.click(info, R.id.image_portrait)
        pick(info, jpeg(info))
        // The avatar reaches the server right after the pick, with no save tap.
        waitFor { serverUser(phone).avatar != null }
        assertNotNull(stored(serverUser(phone).avatar))

        val photos = info.findViewById<RecyclerView>(R.id.photo_recycler)
        // With no photos, row 0 is the only cell and opens the picker; one picked photo brings the
        // count to two.
        AppTests.row(photos, 0).performClick()
        pick(info, jpeg(info))
        waitFor { photos.adapter!!.itemCount == 2 }
        AppTests.type(info, R.id.edit_job_my_info, "teacher")
        AppTests.type(info, R.id.edit_height, "170")
        info.findViewById<CenterToolbar>(R.id.toolbar_my_info).getTextRight()!!.performClick()
        waitFor { serverUser(phone).occupation == "teacher" }
        waitFor { ShadowToast.showedToast("修改成功！") }
        assertEquals("170", serverUser(phone).height)
        // The picked photo is uploaded only on save, unlike the avatar.
        assertNotNull(stored(serverUser(phone).imagePath))

        val again = open(phone)
        assertEquals("teacher", again.findViewById<EditText>(R.id.edit_job_my_info).text.toString())
        val shown = again.findViewById<RecyclerView>(R.id.photo_recycler)
        waitFor { shown.adapter!!.itemCount == 2 }
        // Saving twice with no new photo sends the stored photo once each time.
        val storedPhotos = serverUser(phone).imagePath
        repeat(2) {
            // Clearing toasts makes the second wait need a new toast rather than passing on the
            // first save's.
            ShadowToast.reset()
            again.findViewById<CenterToolbar>(R.id.toolbar_my_info).getTextRight()!!.performClick()
            waitFor { ShadowToast.showedToast("修改成功！") }
        }
        // An unchanged imagePath after two saves shows that the stored photo URL is sent as it is,
        // neither duplicated nor dropped.
        assertEquals(storedPhotos, serverUser(phone).imagePath)
        AppTests.row(shown, 0).findViewById<android.view.View>(R.id.image_delete).performClick()
        // Deleting the only photo sets imagePath to null and leaves just the add cell.
        waitFor { serverUser(phone).imagePath == null }
        assertEquals(1, shown.adapter!!.itemCount)
    }

    @Test
    fun aPhotoThatCannotBeUploadedEndsTheSave() {
        val phone = "13840000015"
        PayTests.login(phone)
        val info = open(phone)
        val photos = info.findViewById<RecyclerView>(R.id.photo_recycler)
        AppTests.row(photos, 0).performClick()
        val photo = jpeg(info)
        pick(info, photo)
        waitFor { photos.adapter!!.itemCount == 2 }
        // Removing the file after picking makes its upload fail at save. The test then expects the
        // failure toast, the progress dialog closed and nothing stored.
        photo.delete()
        info.findViewById<CenterToolbar>(R.id.toolbar_my_info).getTextRight()!!.performClick()
        waitFor { ShadowToast.showedToast("修改失败！") }
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        assertNull(serverUser(phone).imagePath)
    }

    @Test
    fun aVideoWithItsCoverIsUploadedSavedAndRemoved() {
        val phone = "13840000014"
        PayTests.login(phone)
        val info = open(phone)
        // The file holds 64 arbitrary bytes; the shadow retriever supplies metadata and a frame
        // keyed by its path, so it need not be a real video.
        val clip = File(info.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "0")
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40")
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30")
        // A 40×30 frame at time 0 gives the app a cover image to take from the clip.
        ShadowMediaMetadataRetriever.addFrame(clip.path, 0, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))

        val videos = info.findViewById<RecyclerView>(R.id.video_recycler)
        AppTests.row(videos, 0).performClick()
        pick(info, clip)
        waitFor { videos.adapter!!.itemCount == 2 }
        info.findViewById<CenterToolbar>(R.id.toolbar_my_info).getTextRight()!!.performClick()
        waitFor { serverUser(phone).videoPath != null }
        assertNotNull(stored(serverUser(phone).videoPath))
        // videoName must also point to a stored object: the cover uploaded with the clip.
        assertNotNull(stored(serverUser(phone).videoName))

        val shown = open(phone).findViewById<RecyclerView>(R.id.video_recycler)
        waitFor { shown.adapter!!.itemCount == 2 }
        AppTests.row(shown, 0).findViewById<android.view.View>(R.id.image_delete).performClick()
        waitFor { serverUser(phone).videoPath == null }
    }

    @Test
    fun aSavedNicknameComesBack() {
        val phone = "13840000012"
        PayTests.login(phone)
        val info = open(phone)
        AppTests.click(info, R.id.layout_nickname)
        val started = shadowOf(info).nextStartedActivityForResult
        // Robolectric does not run the started screen, so it is built from the captured intent,
        // and its result is later handed back to info by hand.
        val edit = Robolectric.buildActivity(EditNickNameActivity::class.java, started.intent).setup().get()
        // The hint shows the current nickname, which for a new server user is the phone number.
        assertEquals(phone, edit.findViewById<EditText>(R.id.edit_text).hint.toString())
        AppTests.type(edit, R.id.edit_text, "Lily")
        edit.findViewById<CenterToolbar>(R.id.toolbar).getTextRight()!!.performClick()
        waitFor { edit.isFinishing }
        assertEquals("Lily", serverUser(phone).nickname)
        shadowOf(info).receiveResult(started.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertEquals("Lily", info.findViewById<TextView>(R.id.text_nickname_my_info).text.toString())
        // Reopening shows the name read back from the server, not only the value handed back in
        // the result.
        assertEquals("Lily", open(phone).findViewById<TextView>(R.id.text_nickname_my_info).text.toString())
    }

    @Test
    fun aNicknameMustHaveOneToSevenCharacters() {
        val phone = "13840000013"
        PayTests.login(phone)
        val edit = AppTests.start(EditNickNameActivity::class.java)
        val save = edit.findViewById<CenterToolbar>(R.id.toolbar).getTextRight()!!
        // Empty text gets one toast and "ABCDEFGH" (eight characters) gets the length toast. The
        // screen stays open and the server nickname stays the phone.
        save.performClick()
        assertEquals(edit.getString(R.string.input_new_nick), ShadowToast.getTextOfLatestToast())
        AppTests.type(edit, R.id.edit_text, "ABCDEFGH")
        save.performClick()
        assertEquals(edit.getString(R.string.hint_input_new_nick_lenth_error), ShadowToast.getTextOfLatestToast())
        assertTrue(!edit.isFinishing)
        assertEquals(phone, serverUser(phone).nickname)
    }
}
