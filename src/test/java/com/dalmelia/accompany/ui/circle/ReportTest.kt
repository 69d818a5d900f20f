/*
 * Tests the report screen reached from a dynamic's detail menu. It covers blacklisting the author
 * through the toolbar's right text and filing a report with a chosen reason. It also checks that
 * submitting is refused until a reason is checked, and, for radioBtn_report_ex, until
 * editText_report_ex holds text. openReport opens the detail screen, waits for its menu, clicks it
 * and sets up ReportActivity from the intent that click started.
 */
package com.dalmelia.accompany.ui.circle

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import cn.jpush.im.android.api.JMessageClient
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.store
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.circle.dynamicdetail.DynamicDetailActivity
import com.dalmelia.accompany.ui.widget.CenterToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    /** The report screen as the detail of [dynamicId] opens it. */
    private fun openReport(phone: String, dynamicId: Int): ReportActivity {
        AppTests.login(phone)
        val intent = Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity::class.java).putExtra(DynamicDetailActivity.dynamicIdKey, dynamicId)
        val detail = AppTests.start(DynamicDetailActivity::class.java, intent)
        val menu = detail.findViewById<CenterToolbar>(R.id.toolbar).getImageMenu()!!
        // The click is made only once the menu is visible.
        AppTests.idleUntil { menu.visibility == View.VISIBLE }
        // Empties earlier intents so the report intent is the one found below.
        CircleTests.drainStarted()
        menu.performClick()
        // The click only records an intent, so Robolectric builds and sets up the report screen
        // from it.
        return Robolectric.buildActivity(ReportActivity::class.java, AppTests.startedFrom(detail, ReportActivity::class.java)).setup().get()
    }

    @Test
    fun reportADynamicAndBlacklistItsAuthor() {
        val author = AppTests.serverUser("13830000032")
        CircleTests.dynamic(author, 1383501, "bad words")
        val report = openReport("13830000031", 1383501)
        val me = AppTests.serverUser("13830000031")

        report.findViewById<CenterToolbar>(R.id.toolbar_report).getTextRight()!!.performClick()
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == "添加黑名单成功" }
        assertTrue(synchronized(store) { me.blacklist.contains(author.id) })
        // The blacklist also applies to chat: a text from the author to this user now yields the
        // result code 803008.
        assertEquals(803008, JMessageClient.sendTextMessageAs(author.phoneNumber, me.phoneNumber, "hi"))

        val reason = report.findViewById<RadioButton>(R.id.radioBtn_report_abuse)
        reason.isChecked = true
        report.findViewById<View>(R.id.btn_report_submit).performClick()
        // Submitting finishes the screen at once, but the report reaches the store later, hence
        // the wait.
        assertTrue(report.isFinishing)
        AppTests.idleUntil { synchronized(store) { store.reports.any { it.friendId == 1383501 } } }
        val filed = synchronized(store) { store.reports.single { it.friendId == 1383501 } }
        assertEquals(me.id, filed.reportUser)
        // The filed content is the checked radio button's label, and friendId holds the dynamic's
        // id.
        assertEquals(reason.text.toString(), filed.content)
    }

    @Test
    fun aReportNeedsAReason() {
        val author = AppTests.serverUser("13830000034")
        CircleTests.dynamic(author, 1383502, "meh")
        val report = openReport("13830000033", 1383502)
        val submit = report.findViewById<View>(R.id.btn_report_submit)

        // With no reason checked, submitting leaves the screen open.
        submit.performClick()
        assertFalse(report.isFinishing)
        report.findViewById<RadioButton>(R.id.radioBtn_report_ex).isChecked = true
        // Checking radioBtn_report_ex shows its text field. An empty field still blocks
        // submitting, and the typed words become the report's content.
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.lin_report_ex).visibility)
        submit.performClick()
        assertFalse(report.isFinishing)
        report.findViewById<EditText>(R.id.editText_report_ex).setText("spam links")
        submit.performClick()
        assertTrue(report.isFinishing)
        AppTests.idleUntil { synchronized(store) { store.reports.any { it.friendId == 1383502 && it.content == "spam links" } } }
    }
}
