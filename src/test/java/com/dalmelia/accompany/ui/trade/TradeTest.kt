/*
 * Checks that each tab of the trade records screen lists only the trades of its own kind. The test
 * writes one trade of each of five kinds into the store for the logged-in user, then selects tab 0
 * to 4 in order. For each tab it waits for that page's list to hold exactly one row and checks the
 * row's amount.
 */
package com.dalmelia.accompany.ui.trade

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.serverUser
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.pay.PayTests
import com.dalmelia.accompany.ui.pay.PayTests.waitFor
import com.dalmelia.accompany.ui.widget.TabLayout
import com.dalmelia.server.Store
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TradeTest {
    @Test
    fun eachRecordTabListsItsOwnTrades() {
        val phone = "13840000071"
        PayTests.login(phone)
        // The list order is the tab order: tab 0 shows vip, tab 1 shows withdrawal, and so on.
        // Every amount is different, so a row shown on the wrong tab fails.
        val amounts = listOf("vip" to 50.0, "withdrawal" to 41.0, "balance" to 32.0, "gift" to 23.0, "task" to 14.0)
        val id = serverUser(phone).id
        synchronized(AppTests.store) {
            for ((kind, amount) in amounts) AppTests.store.trades.add(Store.Trade().also {
                it.userId = id; it.kind = kind; it.title = kind; it.amount = amount; it.type = 1; it.time = System.currentTimeMillis()
            })
        }
        val trade = AppTests.start(TradeActivity::class.java)
        for ((tab, pair) in amounts.withIndex()) {
            trade.findViewById<TabLayout>(R.id.tab_layout).selectTab(tab)
            // Each page is a TradeDetailFragment whose type argument equals its tab index.
            val page = trade.supportFragmentManager.fragments.filterIsInstance<TradeDetailFragment>().first { it.arguments!!.getInt("type") == tab }
            val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_view_trade_detail)
            waitFor { list.adapter?.itemCount == 1 }
            val money = AppTests.row(list, 0).findViewById<TextView>(R.id.text_transaction_money).text.toString()
            // Only the whole part is matched; for example 41.0 becomes 41, which a shown 41.00
            // contains. The message names the tab and the text shown.
            assertTrue("$tab: $money", money.contains(pair.second.toInt().toString()))
        }
    }
}
