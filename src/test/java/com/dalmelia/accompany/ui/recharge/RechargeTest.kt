/*
 * Drives the recharge screen under Robolectric against an in-process store, checking that a preset
 * or typed amount is handed to the pay screen and that the orders this creates on the server stay
 * unpaid. Each test logs a user in through PayTests, starts RechargeActivity, waits for its amount
 * grid to load, then clicks rows and the recharge button. Orders and balances are read from
 * AppTests.store while holding its monitor, and the test holds the same lock when it changes a
 * balance.
 */
package com.dalmelia.accompany.ui.recharge

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.serverUser
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.pay.PayTests
import com.dalmelia.accompany.ui.pay.PayTests.waitFor
import com.dalmelia.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RechargeTest {
    /**
     * Returns a snapshot of this user's orders, filtered while holding the store's lock so the map
     * is not read while other code holding that lock changes it; callers call it again after each
     * wait to see new orders.
     */
    private fun orders(phone: String): List<Store.Order> {
        val id = serverUser(phone).id
        return synchronized(AppTests.store) { AppTests.store.orders.values.filter { it.userId == id } }
    }

    @Test
    fun rechargeAndDepositOrdersAreOpenedAndStayUnpaid() {
        val phone = "13840000061"
        PayTests.login(phone)
        val me = serverUser(phone)
        // Sets a known balance under the store lock so the header can be checked: 12.5 is expected
        // back formatted with two decimals as "12.50".
        synchronized(AppTests.store) { me.balance = 12.5 }
        val recharge = AppTests.start(RechargeActivity::class.java)
        val grid = recharge.findViewById<RecyclerView>(R.id.recycler_view)
        // Both the cell count and the amount text load asynchronously, so the test waits for the
        // 11 cells and a non-empty amount before asserting on either.
        waitFor { grid.adapter!!.itemCount == 11 && recharge.findViewById<TextView>(R.id.text_amount).text.isNotEmpty() }
        assertEquals("12.50", recharge.findViewById<TextView>(R.id.text_amount).text.toString())

        // Row 2 is the preset whose order is later asserted as a "charge" of 50.0.
        AppTests.row(grid, 2).performClick()
        AppTests.click(recharge, R.id.btn_recharge_now)
        val pay = PayTests.pay(recharge, "50", R.id.radiobtn_wxpay)
        // For a recharge, the pay screen hides radiobtn_charge, the option the publish tests use
        // to pay from the balance.
        assertEquals(View.GONE, pay.findViewById<View>(R.id.radiobtn_charge).visibility)
        waitFor { orders(phone).size == 1 }
        assertEquals("charge", orders(phone)[0].kind)
        assertEquals(50.0, orders(phone)[0].amount, 0.001)

        // Row 10, the last of the 11 cells, is expected to give a "bond" order of 100 instead of a
        // "charge".
        AppTests.row(grid, 10).performClick()
        AppTests.click(recharge, R.id.btn_recharge_now)
        PayTests.pay(recharge, "100.00", R.id.radiobtn_wxpay)
        waitFor { orders(phone).size == 2 }
        assertEquals("bond", orders(phone)[1].kind)
        // After the bond order the grid is expected to drop to 10 cells.
        waitFor { grid.adapter!!.itemCount == 10 }
        // WeChat never answers in the test, so neither order is paid: the balance stays at 12.5
        // and the bond at 0.
        assertFalse(orders(phone).any { it.paid })
        assertEquals(12.5, serverUser(phone).balance, 0.001)
        assertEquals(0.0, serverUser(phone).bond, 0.001)
    }

    @Test
    fun aCustomAmountMustBeTyped() {
        PayTests.login("13840000062")
        val recharge = AppTests.start(RechargeActivity::class.java)
        val grid = recharge.findViewById<RecyclerView>(R.id.recycler_view)
        // Row 9 holds the field for a custom amount.
        val input = AppTests.row(grid, 9).findViewById<EditText>(R.id.edit_amount_input)
        input.performClick()
        AppTests.click(recharge, R.id.btn_recharge_now)
        // With nothing typed, the button only shows this toast and opens nothing.
        assertEquals("请输入充值金额!", ShadowToast.getTextOfLatestToast())
        // An amount typed and then wiped out is no amount either.
        input.setText("30")
        input.setText("")
        // Clears the earlier toast so the next assertion cannot pass on the old one.
        ShadowToast.reset()
        AppTests.click(recharge, R.id.btn_recharge_now)
        assertEquals("请输入充值金额!", ShadowToast.getTextOfLatestToast())
        // Drains every activity the screen has started so far and checks that none of them is the
        // pay screen.
        val started = generateSequence { shadowOf(recharge).nextStartedActivity }.toList()
        assertFalse(started.any { it.component?.className == com.dalmelia.accompany.ui.pay.PayActivity::class.java.name })

        // Tapping the field again keeps the amount typed in it.
        input.setText("30")
        input.performClick()
        AppTests.click(recharge, R.id.btn_recharge_now)
        // The typed "30" reaches the pay screen as the "money" extra.
        assertEquals("30", AppTests.startedFrom(recharge, com.dalmelia.accompany.ui.pay.PayActivity::class.java).getStringExtra("money"))
    }
}
