/*
 * Drives publishing end to end: from the main screen through ReleaseActivity into
 * ReleaseDetailActivity, filling the form, attaching a photo or video, paying on PayActivity, then
 * checking the task and uploaded objects in the in-process store and server.
 * openDetailOfFirstCategory logs in and saves a location, fill completes the form through two
 * confirm dialogs, and pay builds the PayActivity the detail screen started for a result, submits
 * it and hands its result back. startedForResult throws away the started-for-result entries it
 * skips, so each call only sees intents started after the ones already consumed.
 */
package com.dalmelia.accompany.ui.releasedetail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RadioGroup
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.pay.PayActivity
import com.dalmelia.accompany.ui.release.ReleaseActivity
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReleaseDetailTest {

    /** The app's saved place (BootPageActivity writes it from the location fix). */
    private fun here() {
        // Saves a fixed address and coordinates in DataManager so the detail screen has a place
        // without a location service running.
        DataManager.setAddress("Main Street 1"); DataManager.setCity("Beijing"); DataManager.setProvince("Beijing")
        DataManager.setLatitude("39.9"); DataManager.setLongitude("116.4")
    }

    /** From the main screen's publish button to the detail screen of the first hot category. */
    private fun openDetailOfFirstCategory(phone: String = this.phone): ReleaseDetailActivity {
        val main = AppTests.login(phone)
        here()
        main.findViewById<android.view.View>(R.id.float_button).performClick()
        val release = AppTests.start(ReleaseActivity::class.java, AppTests.startedFrom(main, ReleaseActivity::class.java))
        var grid: RecyclerView? = null
        // The grid is looked up inside the condition because it may not exist until the categories
        // load; the wait ends once it has a child.
        AppTests.idleUntil { grid = release.findViewById(R.id.recycler_view_item_release_category); grid != null && grid!!.childCount > 0 }
        // In single-choice mode, clicking the first cell's image starts the detail screen, whose
        // intent startedFrom then returns.
        grid!!.getChildAt(0).findViewById<ImageView>(R.id.image_view).performClick()
        return AppTests.start(ReleaseDetailActivity::class.java, AppTests.startedFrom(release, ReleaseDetailActivity::class.java))
    }

    /**
     * Empty title or price are typed as given, which the custom-category test relies on to reach
     * the price check; each of the two dialogs is confirmed with its first button whose text
     * matches, keeping its default choice.
     */
    private fun fill(detail: ReleaseDetailActivity, title: String, price: String) {
        AppTests.type(detail, R.id.edit_title, title)
        AppTests.type(detail, R.id.text_price, price)
        detail.findViewById<RadioGroup>(R.id.radio_group).check(R.id.radio_button_online)
        AppTests.click(detail, R.id.text_term_of_validity)
        clickLatestDialogButton("确定")
        AppTests.click(detail, R.id.text_choice_unit)
        clickLatestDialogButton("确定")
    }

    private fun clickLatestDialogButton(text: String) {
        // Searches only the most recent dialog's decor view; first() throws when no view carries
        // the text.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        val found = ArrayList<android.view.View>()
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        found.first().performClick()
    }

    private fun pay(detail: ReleaseDetailActivity, method: Int) {
        val started = startedForResult(detail) { it.component?.className == PayActivity::class.java.name }
        // PayActivity is built from the same intent the detail screen started it with, since
        // Robolectric does not start it on its own.
        val pay = Robolectric.buildActivity(PayActivity::class.java, started.intent).setup().get()
        pay.findViewById<RadioGroup>(R.id.radio_group).check(method)
        AppTests.click(pay, R.id.btn_submit)
        // Hands PayActivity's result intent to the detail screen as RESULT_OK for the original
        // request, which the detail screen needs before it goes on to publish.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pay).resultIntent)
    }

    /** The next activity [from] started for a result that [which] picks (the ones started before it are passed over). */
    private fun startedForResult(from: Activity, which: (Intent) -> Boolean): org.robolectric.shadows.ShadowActivity.IntentForResult {
        var found: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        AppTests.idleUntil {
            // Each nextStartedActivityForResult call removes that entry, so non-matching entries
            // are skipped for good; when none matches, idleUntil runs the check again.
            var next = shadowOf(from).nextStartedActivityForResult
            while (next != null && !which(next.intent)) next = shadowOf(from).nextStartedActivityForResult
            found = next
            found != null
        }
        // found is a var written inside the lambda, so it is read back with !!.
        return found!!
    }

    /**
     * Default phone for openDetailOfFirstCategory and the first test.
     */
    private val phone = "13820000001"

    @Test
    fun publishWithAPhotoPaidFromTheBalanceIsListed() {
        val detail = openDetailOfFirstCategory()
        val store = AppTests.store
        val me = AppTests.serverUser(phone)
        // A balance of 500 covers the price of 20, so paying with radiobtn_charge can succeed.
        synchronized(store) { me.balance = 500.0 }
        fill(detail, "Walk the dog", "20")
        // The photo, picked through the system picker that Matisse hands the pick to.
        val jpeg = File(detail.cacheDir, "dog.jpg")
        // A real 40x30 JPEG is written to the cache so the upload has actual image bytes to send.
        jpeg.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        detail.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        // The picker intent is implicit and has no component, which tells it apart from the
        // PayActivity intent.
        val pick = startedForResult(detail) { it.component == null }
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(jpeg)))
        AppTests.click(detail, R.id.btn_release)
        pay(detail, R.id.radiobtn_charge)
        AppTests.idleUntil { detail.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        // The last task in the store's map is taken as the one just published.
        val task = synchronized(store) { store.tasks.values.last() }
        assertEquals("Walk the dog", task.title)
        // State 1 is expected after a balance payment, against 6 when a WeChat order is never
        // answered.
        assertEquals(1, task.satate)
        // imagesPath is a URL under the test server's storageBaseUrl; removing that prefix gives
        // the object key to look up.
        val key = task.imagesPath.removePrefix(AppTests.server.storageBaseUrl())
        assertNotNull(AppTests.server.`object`(key))
    }

    @Test
    fun publishWithAVideoUploadsItAndItsCover() {
        val phone = "13820000004"
        val detail = openDetailOfFirstCategory(phone)
        val store = AppTests.store
        val me = AppTests.serverUser(phone)
        synchronized(store) { me.balance = 500.0 }
        fill(detail, "Film the wedding", "80")
        // 64 bytes of content, with duration, size and a frame registered for the same path on the
        // shadow retriever, so a cover image can be taken from the clip.
        val clip = File(detail.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "0")
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40")
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30")
        ShadowMediaMetadataRetriever.addFrame(clip.path, 0, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        // Row 1 of the media grid starts the video pick; row 0 is used for the photo.
        AppTests.rows(detail.findViewById(R.id.recycler_view))[1].performClick()
        val pick = startedForResult(detail) { it.component == null }
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        AppTests.click(detail, R.id.btn_release)
        pay(detail, R.id.radiobtn_charge)
        AppTests.idleUntil { detail.isFinishing }
        val task = synchronized(store) { store.tasks.values.last() }
        assertEquals("Film the wedding", task.title)
        // Both videoPath and videoName must point at stored objects: the clip and, by the test's
        // name, its cover.
        assertNotNull(AppTests.server.`object`(task.videoPath.removePrefix(AppTests.server.storageBaseUrl())))
        assertNotNull(AppTests.server.`object`(task.videoName.removePrefix(AppTests.server.storageBaseUrl())))
    }

    @Test
    fun checksThenAnUnpaidWeChatOrderLeavesTheTaskWaitingForPay() {
        val phone = "13820000002"
        val main = AppTests.login(phone)
        here()
        main.findViewById<android.view.View>(R.id.float_button).performClick()
        val release = AppTests.start(ReleaseActivity::class.java, AppTests.startedFrom(main, ReleaseActivity::class.java))
        // Only waits for the grid view to exist, because the custom category button is on the
        // toolbar.
        AppTests.idleUntil { release.findViewById<RecyclerView>(R.id.recycler_view_item_release_category) != null }
        // The toolbar's "自定义": a category of one's own.
        release.findViewById<com.dalmelia.accompany.ui.widget.SearchToolbar>(R.id.toolbar).rightView.performClick()
        val detail = AppTests.start(ReleaseDetailActivity::class.java, AppTests.startedFrom(release, ReleaseDetailActivity::class.java))
        AppTests.click(detail, R.id.btn_release)
        // With no category name typed, releasing stops at this hint.
        assertEquals(detail.getString(R.string.hint_input_category_type_name), ShadowToast.getTextOfLatestToast())
        AppTests.type(detail, R.id.edit_category, "Piano")
        // Empty title and price: the empty price is refused on the device before anything is sent.
        fill(detail, "", "")
        AppTests.click(detail, R.id.btn_release)
        assertEquals("价格无效", ShadowToast.getTextOfLatestToast())
        // No title: the server refuses the task after the pay step.
        AppTests.type(detail, R.id.text_price, "30")
        AppTests.click(detail, R.id.btn_release)
        pay(detail, R.id.radiobtn_wxpay)
        // The server's refusal arrives asynchronously as a toast, so the test waits for it rather
        // than checking right away.
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == "请填写标题和价格" }
        val store = AppTests.store
        val user = AppTests.serverUser(phone)
        // The refusal leaves no task at all for this user in the store.
        assertTrue(synchronized(store) { store.tasks.values.none { it.userId == user.id } })
        // With a title the order is made; WeChat's answer never comes, so the task waits for payment.
        AppTests.type(detail, R.id.edit_title, "Piano lesson")
        AppTests.click(detail, R.id.btn_release)
        pay(detail, R.id.radiobtn_wxpay)
        var task: Store.Task? = null
        // Polls the store under its lock until this user's task appears.
        AppTests.idleUntil { task = synchronized(store) { store.tasks.values.firstOrNull { it.userId == user.id } }; task != null }
        // State 6, with the detail screen still open, marks the task as waiting for payment.
        assertEquals(6, task!!.satate)
        assertTrue(!detail.isFinishing)
    }

    @Test
    fun aHistoryRowOpensTheTaskInEditMode() {
        val phone = "13820000003"
        // The lambda sets extra fields on the seeded task, which the detail screen is expected to
        // show.
        AppTests.releasedTask(phone, "Walk the cat", 2) { description = "Twice a day"; location = "Main Street 1"; agelimit = "18~30" }
        val main = AppTests.login(phone)
        main.findViewById<android.view.View>(R.id.float_button).performClick()
        val release = AppTests.start(ReleaseActivity::class.java, AppTests.startedFrom(main, ReleaseActivity::class.java))
        var history: RadioGroup? = null
        AppTests.idleUntil { history = release.findViewById(R.id.radio_multi_history); history != null && history!!.childCount > 0 }
        (history!!.getChildAt(0) as android.widget.RadioButton).isChecked = true
        val detail = AppTests.start(ReleaseDetailActivity::class.java, AppTests.startedFrom(release, ReleaseDetailActivity::class.java))
        // The fields are filled only after the task loads, so the test waits for the title before
        // reading the others.
        AppTests.idleUntil { detail.findViewById<android.widget.EditText>(R.id.edit_title).text.toString() == "Walk the cat" }
        assertEquals("Twice a day", detail.findViewById<android.widget.EditText>(R.id.edit_description).text.toString())
        // The price field is expected to show 50 for the seeded task.
        assertEquals("50", detail.findViewById<android.widget.EditText>(R.id.text_price).text.toString())
    }
}
