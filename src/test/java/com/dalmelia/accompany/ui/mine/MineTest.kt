/*
 * Drives the mine tab and the blacklist screen under Robolectric. Login goes through
 * PayTests.login, and the AppTests helpers wait, click and check which activity was started.
 * mineTab taps the fifth bottom-bar child, finds the MineFragment and waits until the header row
 * shows a name. row scrolls the menu list to a position and idles the main looper so that
 * position's view holder exists. The first test taps the header, then numbered menu rows, then the
 * settings icon. The second seeds the server blacklist and removes the entry through a long-press
 * sheet.
 */
package com.dalmelia.accompany.ui.mine

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.aboutus.AboutUsActivity
import com.dalmelia.accompany.ui.certification.CertificationActivity
import com.dalmelia.accompany.ui.circle.CircleTests
import com.dalmelia.accompany.ui.level.LevelActivity
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.accompany.ui.member.MemberActivity
import com.dalmelia.accompany.ui.myconcern.MyConcernActivity
import com.dalmelia.accompany.ui.myinfo.MyInfoActivity
import com.dalmelia.accompany.ui.other.SettingsActivity
import com.dalmelia.accompany.ui.pay.PayTests
import com.dalmelia.accompany.ui.recharge.RechargeActivity
import com.dalmelia.accompany.ui.task.TaskActivity
import com.dalmelia.accompany.ui.trade.TradeActivity
import com.dalmelia.accompany.ui.withdrawals.WithdrawalsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /** Logs in and taps the mine tab, as a user does; returns the main screen and the mine menu. */
    private fun mineTab(phone: String): Pair<MainActivity, View> {
        val main = PayTests.login(phone)
        // getChildAt(4) is the fifth child of the bottom bar, so this depends on the mine tab
        // sitting at that index.
        main.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(4).performClick()
        // first throws if no MineFragment is attached, and view!! throws if its view has not been
        // created yet.
        val mine = main.supportFragmentManager.fragments.first { it is MineFragment }.view!!
        val list = mine.findViewById<RecyclerView>(R.id.recycler_view)
        // Position 0 is the header; waiting for its name to be non-empty means the menu has loaded
        // before any row is looked up.
        AppTests.idleUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.text_name)?.text?.isNotEmpty() == true }
        return main to mine
    }

    private fun row(mine: View, i: Int): View {
        val list = mine.findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolling only requests a layout; idling the main looper runs it so the holder for
        // position i exists, and the !! below fails the test if it still does not.
        list.scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun headerShowsTheUserAndEveryRowOpensItsScreen() {
        // The second value is the mine fragment's root view; row() finds the RecyclerView inside
        // it.
        val (main, list) = mineTab("13840000001")
        // A server user created for these tests carries its phone number as its nickname, so the
        // header name equals the phone.
        assertEquals("13840000001", row(list, 0).findViewById<TextView>(R.id.text_name).text.toString())
        row(list, 0).findViewById<View>(R.id.head_image).performClick()
        AppTests.startedFrom(main, MyInfoActivity::class.java)
        row(list, 0).findViewById<View>(R.id.image_certification).performClick()
        AppTests.startedFrom(main, CertificationActivity::class.java)

        // Keys are adapter positions of the menu; positions 1, 10 and 11 are left out and never
        // tapped here. mapOf keeps insertion order, so rows are tapped from 2 up to 13.
        val screens = mapOf(2 to TaskActivity::class.java, 3 to RechargeActivity::class.java, 4 to WithdrawalsActivity::class.java,
                5 to MemberActivity::class.java, 6 to MyConcernActivity::class.java, 7 to TradeActivity::class.java,
                8 to LevelActivity::class.java, 9 to BlackListActivity::class.java, 12 to HelpActivity::class.java,
                13 to AboutUsActivity::class.java)
        for ((i, cls) in screens) {
            row(list, i).performClick()
            // The check runs after every click, so each row is paired with the screen it started
            // before the next row is tapped.
            AppTests.startedFrom(main, cls)
        }

        Thread.sleep(2100) // the settings icon takes no tap in the first two seconds (by the wall clock)
        // nextStartedActivity returns null once the queue is empty; this loop drops any starts
        // still queued so the check below sees only the settings screen.
        while (shadowOf(main).nextStartedActivity != null) Unit
        // image_menu is looked up in the whole fragment view, not in a row.
        list.findViewById<View>(R.id.image_menu).performClick()
        AppTests.startedFrom(main, SettingsActivity::class.java)
    }

    @Test
    fun aBlockedUserIsListedAndRemoved() {
        val blocked = AppTests.serverUser("13840000003")
        PayTests.login("13840000002")
        val store = AppTests.store
        val me = AppTests.serverUser("13840000002")
        // The store's lock is held while changing a server user's list, as every store access in
        // these tests does.
        synchronized(store) { me.blacklist.add(blocked.id) }
        val black = AppTests.start(BlackListActivity::class.java)
        val list = black.findViewById<RecyclerView>(R.id.recycler_view)
        // The blacklist holds exactly one id, so the screen should settle at one row.
        AppTests.idleUntil { list.adapter?.itemCount == 1 }
        val row = AppTests.row(list, 0)
        assertEquals("13840000003", row.findViewById<TextView>(R.id.tv_nickname).text.toString())
        row.performLongClick()
        // Index 0 is the first entry of the sheet the long press opened; the list and the server
        // blacklist must both end up empty.
        CircleTests.chooseInSheet(0)
        AppTests.idleUntil { list.adapter?.itemCount == 0 }
        assertTrue(synchronized(store) { me.blacklist.isEmpty() })
    }
}
