/*
 * Tests buying membership from MemberActivity, with PayTests logging in and driving the pay sheet
 * and waitFor holding each step until the screen or the store has changed. Both tests wait for the
 * privilege list to hold two items before they tap anything. The first test buys a year through
 * WeChat pay and expects one unpaid order of 550 with vipType still 0. The second picks the second
 * tab and pays 6000 from the balance.
 */
package com.dalmelia.accompany.ui.member

import android.support.v7.widget.RecyclerView
import android.view.View
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.serverUser
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.pay.PayTests
import com.dalmelia.accompany.ui.pay.PayTests.waitFor
import com.dalmelia.accompany.ui.widget.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MemberTest {
    /**
     * The privilege list is looked up inside container_member, apart from any other recycler view
     * on the screen.
     */
    private fun privileges(member: MemberActivity): RecyclerView =
        member.findViewById<View>(R.id.container_member).findViewById(R.id.recycler_view)

    @Test
    fun aYearOfPlatinumGoesToPayAndTheWeChatOrderStaysUnpaid() {
        val phone = "13840000031"
        PayTests.login(phone)
        val member = AppTests.start(MemberActivity::class.java)
        waitFor { privileges(member).adapter?.itemCount == 2 }
        AppTests.click(member, R.id.fr_select_year)
        AppTests.click(member, R.id.btn_member_charge)
        PayTests.pay(member, "550", R.id.radiobtn_wxpay)
        val id = serverUser(phone).id
        // The test waits for any order of this user, and single then requires exactly one.
        waitFor { synchronized(AppTests.store) { AppTests.store.orders.values.any { it.userId == id } } }
        val order = synchronized(AppTests.store) { AppTests.store.orders.values.single { it.userId == id } }
        assertEquals(550.0, order.amount, 0.001)
        assertFalse(order.paid)
        assertEquals(0, serverUser(phone).vipType)
    }

    @Test
    fun diamondShowsItsPrivilegesAndIsPaidFromTheBalance() {
        val phone = "13840000032"
        PayTests.login(phone)
        val me = serverUser(phone)
        // A balance of 7000 less the 6000 price leaves the 1000 asserted below, and vipType must
        // become 2.
        synchronized(AppTests.store) { me.balance = 7000.0 }
        val member = AppTests.start(MemberActivity::class.java)
        waitFor { privileges(member).adapter?.itemCount == 2 }
        member.findViewById<TabLayout>(R.id.tab_layout).selectTab(1)
        // The item count is awaited again after switching tabs, before the charge button is
        // tapped.
        waitFor { privileges(member).adapter?.itemCount == 2 }
        AppTests.click(member, R.id.btn_member_charge)
        PayTests.pay(member, "6000", R.id.radiobtn_charge)
        waitFor { ShadowToast.getTextOfLatestToast() == "支付成功" }
        assertEquals(2, serverUser(phone).vipType)
        assertEquals(1000.0, serverUser(phone).balance, 0.001)
    }
}
