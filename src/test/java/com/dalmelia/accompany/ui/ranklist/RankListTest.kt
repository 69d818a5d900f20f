/*
 * Tests RankListActivity and the circle feed's rank block against server users that ranked seeds
 * with a city, province and gift totals. open logs in, places the device in 测试市/测试省 through
 * DataManager, starts the list for a RankType and waits for the loading dialog to close; tab
 * switches tabs and waits the same way. names keeps only seeded users from the adapter's rows, in
 * order. Each test puts the seeded users' values back in finally, even when an assertion fails.
 */
package com.dalmelia.accompany.ui.ranklist

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.store
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Rank
import com.dalmelia.accompany.service.LocationService
import com.dalmelia.accompany.ui.circle.CircleAdapter
import com.dalmelia.accompany.ui.circle.CircleFragment
import com.dalmelia.accompany.ui.personalinformation.PersonalInfoActivity
import com.dalmelia.accompany.ui.widget.TabLayout
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RankListTest {
    /** A user of [city] in 测试省 who has received [received] and given [given] in gifts. */
    private fun ranked(phone: String, city: String, received: Double, given: Double): Store.User =
            AppTests.serverUser(phone).also {
                // The nickname is set to the phone so names() can match rows to seeded users.
                synchronized(store) {
                    it.nickname = phone
                    it.city = city
                    it.province = "测试省"
                    it.receivedValue = received
                    it.givenValue = given
                }
            }

    /** Opens the rank list as the circle's rank block does, for a user placed in 测试市, and waits for the first tab. */
    private fun open(phone: String, type: RankType): RankListActivity {
        AppTests.login(phone)
        DataManager.setCity("测试市")
        DataManager.setProvince("测试省")
        // The RankType goes in as a serializable extra under rankTypeKey, the same key the
        // rank-block test reads back.
        val intent = Intent(RuntimeEnvironment.getApplication(), RankListActivity::class.java).putExtra(RankListActivity.rankTypeKey, type)
        return AppTests.start(RankListActivity::class.java, intent).also { answered() }
    }

    /**
     * A request counts as answered once the latest dialog is no longer showing.
     */
    private fun answered() = AppTests.idleUntil { !ShadowDialog.getLatestDialog().isShowing }

    private fun list(screen: RankListActivity) = screen.findViewById<RecyclerView>(R.id.recycler_view)

    /** The nicknames the list shows, in order, of the users a test ranked. */
    private fun names(screen: RankListActivity, users: List<Store.User>) =
            (list(screen).adapter as RankAdapter).data.map { (it as Rank).nickname }.filter { name -> users.any { it.nickname == name } }

    private fun tab(screen: RankListActivity, index: Int) {
        // Tab i is taken as child 2i of the layout: tab 1 is child 2, tab 2 is child 4.
        screen.findViewById<TabLayout>(R.id.tab_layout).getChildAt(index * 2).performClick()
        answered()
    }

    @Test
    fun hotRanksByCityProvinceAndCountryWithFollowAndProfile() {
        val users = listOf(ranked("13810000041", "测试市", 3000.0, 0.0), ranked("13810000042", "测试市", 2000.0, 0.0),
                ranked("13810000043", "测试市", 1000.0, 0.0), ranked("13810000044", "测试市", 500.0, 0.0),
                ranked("13810000045", "别的市", 4000.0, 0.0))
        try {
            val screen = open("13810000046", RankType.HOT_RANK)
            // The podium shows the second, the first and the third; the rest follow as rows.
            assertEquals(listOf("13810000042", "13810000041", "13810000043", "13810000044"), names(screen, users))
            tab(screen, 1)
            // The province tab adds 045 (4000, other city). Sorted: 045, 041, 042, 043, 044; the
            // podium shows second, first, third, giving 041, 045, 042, then 043 and 044.
            assertEquals(listOf("13810000041", "13810000045", "13810000042", "13810000043", "13810000044"), names(screen, users))
            tab(screen, 2)
            // The country tab holds the same seeded users, so their order is the same.
            assertEquals(listOf("13810000041", "13810000045", "13810000042", "13810000043", "13810000044"), names(screen, users))

            // Follow from a row below the podium, then open that user's page from the row.
            val data = (list(screen).adapter as RankAdapter).data
            // 044 ranks fourth, so its row lies below the podium.
            val position = data.indexOfFirst { (it as Rank).nickname == "13810000044" }
            val row = AppTests.row(list(screen), position)
            row.findViewById<View>(R.id.btn_concern).performClick()
            val me = AppTests.serverUser("13810000046")
            AppTests.idleUntil { synchronized(store) { users[3].id in me.follows } }
            row.findViewById<View>(R.id.constraintlayou_rank).performClick()
            // The row tap starts PersonalInfoActivity with the user's id as a string extra.
            assertEquals(users[3].id.toString(), AppTests.startedFrom(screen, PersonalInfoActivity::class.java).getStringExtra("userid"))
        } finally {
            // givenValue was already 0 for these users, so only the received value and region are
            // reset.
            synchronized(store) { users.forEach { it.receivedValue = 0.0; it.city = null; it.province = null } }
        }
    }

    @Test
    fun richRanksOrderByGiftsGivenAndAnEmptyRegionShowsNoData() {
        val users = listOf(ranked("13810000047", "测试市", 0.0, 100.0), ranked("13810000048", "测试市", 0.0, 300.0))
        try {
            val screen = open("13810000049", RankType.RICH_RANK)
            // Two users: the podium shows the second before the first.
            assertEquals(listOf("13810000047", "13810000048"), names(screen, users))
            assertEquals(View.GONE, screen.findViewById<View>(R.id.no_data_layout).visibility)

            // A province with no seeded users, read when the province tab loads, leaves the list
            // empty and shows the no-data layout.
            DataManager.setProvince("无人省")
            tab(screen, 1)
            assertTrue((list(screen).adapter as RankAdapter).data.isEmpty())
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.no_data_layout).visibility)
        } finally {
            synchronized(store) { users.forEach { it.givenValue = 0.0; it.city = null; it.province = null } }
        }
    }

    @Test
    fun circleRankBlockShowsTheTopThreeFollowsAndOpensTheFullRichList() {
        val users = listOf(ranked("13810000050", "测试市", 900000.0, 10.0), ranked("13810000051", "测试市", 800000.0, 0.0),
                ranked("13810000052", "测试市", 700000.0, 0.0))
        try {
            // The device location and LocationService are set up before login; the test then waits
            // for the feed to contain a RANK item.
            AppTests.placeDevice()
            Robolectric.buildService(LocationService::class.java).create()
            val main = AppTests.login("13810000053")
            // Child 3 of the bottom bar is taken as the circle tab.
            main.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(3).performClick()
            val feed = main.supportFragmentManager.fragments.filterIsInstance<CircleFragment>().single()
            val rv = feed.view!!.findViewById<RecyclerView>(R.id.recycler_view)
            val circle = rv.adapter as CircleAdapter
            AppTests.idleUntil { circle.data.any { it.itemType == CircleAdapter.ViewType.RANK.value } }
            val at = circle.data.indexOfFirst { it.itemType == CircleAdapter.ViewType.RANK.value }
            val block = AppTests.row(rv, at)
            val ranks = block.findViewById<RecyclerView>(R.id.recycler_view)
            val cells = AppTests.rows(ranks)
            // Received values 900000, 800000 and 700000 make 050 first, 051 second and 052 third;
            // the block shows second, first, third.
            assertEquals(listOf("13810000051", "13810000050", "13810000052"),
                    cells.take(3).map { it.findViewById<TextView>(R.id.rank_nickname_textview).text.toString() })
            // Cell 0 is 051 with 800000.0 received, shown with no decimals after the label prefix.
            assertEquals("收礼800000", cells[0].findViewById<TextView>(R.id.rank_comsuption_textview).text.toString())

            // The follow button on cell 0 follows 051, which is users[1].
            cells[0].findViewById<View>(R.id.btn_concern).performClick()
            val me = AppTests.serverUser("13810000053")
            AppTests.idleUntil { synchronized(store) { users[1].id in me.follows } }

            block.findViewById<TabLayout>(R.id.tab_layout).getChildAt(2).performClick()
            (AppTests.rows(ranks).last() as ViewGroup).getChildAt(0).performClick()
            assertEquals(RankType.RICH_RANK, AppTests.startedFrom(main, RankListActivity::class.java).getSerializableExtra(RankListActivity.rankTypeKey))
        } finally {
            // Both gift totals and the region are reset, since this test set both.
            synchronized(store) { users.forEach { it.receivedValue = 0.0; it.givenValue = 0.0; it.city = null; it.province = null } }
        }
    }
}
