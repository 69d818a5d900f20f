/*
 * Tests the main screen: bottom bar switching, the delayed version check, and sharing from the
 * Mine tab. page asks MainPagerAdapter for the fragment at the pager's current item, so it follows
 * the last bar click. versionDialog adds a Logger adapter to learn when the version request has
 * been answered and clears all log adapters afterwards. The share tests check toasts and the
 * server user's shareState, which must stay 0 after failed shares and become 3 after QQ reports
 * success.
 */
package com.dalmelia.accompany.ui.main

import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.dialog.ConfirmUpDateDialog
import com.dalmelia.accompany.dialog.ShareDialog
import com.dalmelia.accompany.ui.circle.CircleFragment
import com.dalmelia.accompany.ui.home.HomeFragment
import com.dalmelia.accompany.ui.mine.MineFragment
import com.dalmelia.accompany.ui.widget.BottomBar
import com.dalmelia.accompany.util.ShareUtils
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.chat.activity.fragment.ConversationListFragment
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun page(main: MainActivity) = main.findViewById<ViewPager>(R.id.main_view_pager).let {
        (it.adapter as MainPagerAdapter).getItem(it.currentItem)
    }

    @Test
    fun bottomBarSwitchesHomeMessagesCircleAndMine() {
        val main = AppTests.login("13810000001")
        val bar = main.findViewById<BottomBar>(R.id.bottom_bar)
        assertTrue(page(main) is HomeFragment)
        // Children 1, 3 and 4 of the bar are expected to select messages, circle and mine, and
        // child 0 selects home again. Child 2 is never tapped.
        bar.getChildAt(1).performClick()
        assertTrue(page(main) is ConversationListFragment)
        bar.getChildAt(3).performClick()
        assertTrue(page(main) is CircleFragment)
        bar.getChildAt(4).performClick()
        assertTrue(page(main) is MineFragment)
        bar.getChildAt(0).performClick()
        assertTrue(page(main) is HomeFragment)
    }

    /** Runs the check that the main screen posts 3 s after it starts and waits for the app to log the answer. */
    private fun versionDialog(main: MainActivity): ConfirmUpDateDialog? {
        val answered = mutableListOf<String>()
        // Any log message containing response: counts as the answer. Both adding to the list and
        // reading it hold the list's lock.
        Logger.addLogAdapter(object : LogAdapter {
            override fun isLoggable(priority: Int, tag: String?) = true
            override fun log(priority: Int, tag: String?, message: String) {
                synchronized(answered) { if (message.contains("response:")) answered.add(message) }
            }
        })
        try {
            // Three virtual seconds let the posted check run. The test then idles until a response
            // line is logged.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            AppTests.idleUntil { synchronized(answered) { answered.isNotEmpty() } }
        } finally {
            // clearLogAdapters removes every adapter, not only the one added here.
            Logger.clearLogAdapters()
        }
        // Returns null when no fragment tagged dialog was added, which is the no-update case.
        return main.supportFragmentManager.findFragmentByTag("dialog") as ConfirmUpDateDialog?
    }

    @Test
    fun versionCheckOffersTheUpdateOnlyWhenTheServerHasANewerVersion() {
        val versions = AppTests.store.versions
        // Version 1.0 on the server must give no dialog, and 1.1 must give one whose code argument
        // is 10000. Each check logs in with a new number, and the finally block puts 1.0 back for
        // other tests.
        synchronized(AppTests.store) { versions[0]["edition"] = "1.0" }
        assertNull(versionDialog(AppTests.login("13810000002")))

        synchronized(AppTests.store) { versions[0]["edition"] = "1.1" }
        try {
            val dialog = versionDialog(AppTests.login("13810000003"))
            assertNotNull(dialog)
            assertEquals(10000, dialog!!.arguments!!.getInt("code"))
        } finally {
            synchronized(AppTests.store) { versions[0]["edition"] = "1.0" }
        }
    }

    @Test
    fun shareFromMineOpensTheShareDialogAndEachChannelReachesItsService() {
        val main = AppTests.login("13810000004")
        main.findViewById<BottomBar>(R.id.bottom_bar).getChildAt(4).performClick()
        val list = page(main).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Tapping row 11 of the Mine list is expected to show the ShareDialog.
        AppTests.row(list, 11).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        assertTrue(dialog.isShowing)

        // WeChat's SDK finds no client; the QQ stand-in answers that sharing failed; Weibo's answers through the screen.
        for (channel in listOf(R.id.lin_wx, R.id.lin_qq, R.id.lin_sina)) {
            // Each tap must close the dialog, so it is shown again before every channel. The toast
            // is reset so that the QQ check sees only this tap's toast.
            dialog.show()
            ShadowToast.reset()
            dialog.findViewById<android.view.View>(channel).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
            if (channel == R.id.lin_qq) assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
        }
        // Weibo answers by starting the main screen again with its result: the screen hands it to the share callback.
        ReflectionHelpers.callInstanceMethod<Any>(main, "onNewIntent", ClassParameter.from(Intent::class.java, AppTests.startedFrom(main, MainActivity::class.java)))
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
        assertEquals(0, AppTests.serverUser("13810000004").shareState)
    }

    @Test
    fun aSuccessfulShareStoresItsChannelAsTheUsersShareState() {
        val main = AppTests.login("13810000005")
        // QQ's SDK reports success through the app's listener.
        ShareUtils.shareToQQ(main)
        // onComplete(null) is called directly as the QQ callback. The test then waits until the
        // server stores shareState 3 for the logged-in user.
        ShareUtils.QQShareListener().onComplete(null)
        val user = AppTests.serverUser(DataManager.getUserName())
        AppTests.idleUntil { synchronized(AppTests.store) { user.shareState == 3 } }
    }
}
