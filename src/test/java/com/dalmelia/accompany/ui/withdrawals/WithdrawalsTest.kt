/*
 * Tests the withdrawal flow across its screens: adding a bank card, choosing and deleting cards,
 * and setting or entering the withdrawal password. The helpers log in, set the balance and bind
 * cards straight in the store under its lock. next() turns a screen started for a result into a
 * real activity and keeps its intent, so the test can pass that screen's result back with
 * receiveResult, as the system would. Balances checked afterwards come from the store, which shows
 * the withdrawal was actually carried out.
 */
package com.dalmelia.accompany.ui.withdrawals

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.serverUser
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.circle.CircleTests
import com.dalmelia.accompany.ui.pay.PayTests
import com.dalmelia.accompany.ui.pay.PayTests.waitFor
import com.dalmelia.accompany.ui.widget.CenterToolbar
import com.dalmelia.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WithdrawalsTest {
    /**
     * Every card in these tests uses this number; its last four digits appear in the card
     * description.
     */
    private val card = "6222020200112233445"

    /**
     * Waits until the amount text is filled, which means the screen has loaded the balance before
     * any step that uses it.
     */
    private fun open(phone: String, balance: Double): WithdrawalsActivity {
        PayTests.login(phone)
        val me = serverUser(phone)
        synchronized(AppTests.store) { me.balance = balance }
        val withdrawals = AppTests.start(WithdrawalsActivity::class.java)
        waitFor { withdrawals.findViewById<TextView>(R.id.text_amount).text.isNotEmpty() }
        return withdrawals
    }

    /** The screen [from] started for a result, built as the system would. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): Pair<T, android.content.Intent> {
        // Peeks first so the recorded start is not taken away until it is the wanted screen.
        waitFor { shadowOf(from).peekNextStartedActivityForResult()?.intent?.component?.className == cls.name }
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component!!.className)
        // Returns the built activity with the intent it came from, to pass its result back later.
        return Robolectric.buildActivity(cls, started.intent).setup().get() to started.intent
    }

    /**
     * Binds a card directly in the store under the given id, without the add card screen; it
     * always uses the same bank name and owner name.
     */
    private fun bindCard(phone: String, id: Int): Store.BankCard {
        val owner = serverUser(phone).id
        return synchronized(AppTests.store) {
            Store.BankCard().also { it.id = id; it.userId = owner; it.bankNumber = card; it.bankName = "工商银行"; it.realName = "Li"; AppTests.store.bankCards[it.id] = it }
        }
    }

    @Test
    fun aBoundCardWithANewPasswordWithdraws() {
        val phone = "13840000051"
        val withdrawals = open(phone, 100.0)
        // The balance of 100.0 is shown with two decimals and the 陪币 suffix.
        assertEquals("100.00 陪币", withdrawals.findViewById<TextView>(R.id.text_amount).text.toString())

        AppTests.click(withdrawals, R.id.constrain_addcard)
        val (add, addIntent) = next(withdrawals, AddBankCardActivity::class.java)
        AppTests.type(add, R.id.edit_name, "Li Lei")
        AppTests.type(add, R.id.edit_cardno, card)
        AppTests.click(add, R.id.btn_submit)
        waitFor { add.isFinishing }
        val id = serverUser(phone).id
        assertEquals(card, synchronized(AppTests.store) { AppTests.store.bankCards.values.single { it.userId == id }.bankNumber })
        // Passes the add card screen's result back, so the withdrawal screen shows the new card.
        shadowOf(withdrawals).receiveResult(addIntent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        assertEquals("工商银行", withdrawals.findViewById<TextView>(R.id.text_bank_name).text.toString())
        // The description is built from the card's last four digits, 3445.
        assertEquals("尾号3445储蓄卡", withdrawals.findViewById<TextView>(R.id.text_bank_description).text.toString())

        // A lone decimal point, as when typing ".5", counts as no amount.
        AppTests.type(withdrawals, R.id.edit_withdrawals, ".")
        assertEquals("手续费：￥0.00 元", withdrawals.findViewById<TextView>(R.id.text_withdrawals_fee).text.toString())
        // Withdrawing 40 from 100 should leave 60.
        AppTests.type(withdrawals, R.id.edit_withdrawals, "40")
        AppTests.click(withdrawals, R.id.btn_submit)
        // The user has no password yet, so submitting opens the screen that sets one.
        val (set, setIntent) = next(withdrawals, SetPassWordActivity::class.java)
        AppTests.type(set, R.id.psw_input, "123456")
        // The password is typed twice, once to enter it and once to confirm it, and the screen
        // then closes.
        AppTests.type(set, R.id.psw_input, "123456")
        assertTrue(set.isFinishing)
        shadowOf(withdrawals).receiveResult(setIntent, shadowOf(set).resultCode, shadowOf(set).resultIntent)
        waitFor { withdrawals.isFinishing }
        assertEquals("123456", serverUser(phone).withdrawPassword)
        assertEquals(60.0, serverUser(phone).balance, 0.001)
    }

    /** Submits [amount] from a new withdrawal screen with the chosen card and opens the password screen it asks for. */
    private fun askPassword(phone: String, amount: String): Pair<WithdrawalsActivity, Pair<InputPassWordActivity, android.content.Intent>> {
        val withdrawals = AppTests.start(WithdrawalsActivity::class.java)
        // The chosen card view becomes visible only when a bound card is loaded.
        waitFor { withdrawals.findViewById<View>(R.id.constrain_card).visibility == View.VISIBLE }
        AppTests.type(withdrawals, R.id.edit_withdrawals, amount)
        AppTests.click(withdrawals, R.id.btn_submit)
        return withdrawals to next(withdrawals, InputPassWordActivity::class.java)
    }

    @Test
    fun aSetPasswordIsAskedForWithTheNumberKeyboardAndChecked() {
        val phone = "13840000052"
        PayTests.login(phone)
        bindCard(phone, 1384005201)
        val me = serverUser(phone)
        // Presets the password and a balance of 100 in the store.
        synchronized(AppTests.store) { me.withdrawPassword = "654321"; me.balance = 100.0 }

        // Asks for 500 against a balance of 100.
        val (_, refused) = askPassword(phone, "500")
        AppTests.type(refused.first, R.id.psw_input, "111111")
        waitFor { ShadowToast.getTextOfLatestToast() == "提现密码错误" }
        AppTests.type(refused.first, R.id.psw_input, "654321")
        // The wrong password is refused first; the right one then meets the balance check. The
        // balance stays at 100.
        waitFor { ShadowToast.getTextOfLatestToast() == "余额不足" }
        assertEquals(100.0, serverUser(phone).balance, 0.001)

        // 30 from 100 succeeds and leaves 70.
        val (withdrawals, asked) = askPassword(phone, "30")
        val (input, intent) = asked
        AppTests.type(input, R.id.psw_input, "654321")
        waitFor { input.isFinishing }
        shadowOf(withdrawals).receiveResult(intent, shadowOf(input).resultCode, shadowOf(input).resultIntent)
        assertTrue(withdrawals.isFinishing)
        assertEquals(70.0, serverUser(phone).balance, 0.001)
    }

    @Test
    fun cardsAreCheckedListedChosenAndDeleted() {
        val phone = "13840000053"
        val withdrawals = open(phone, 10.0)
        AppTests.click(withdrawals, R.id.btn_submit)
        // Submitting with no card chosen is refused at once with a toast.
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast())

        val add = AppTests.start(AddBankCardActivity::class.java)
        AppTests.click(add, R.id.btn_submit)
        // An empty name is refused before anything else is checked.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast())
        val wrong = AppTests.start(AddBankCardActivity::class.java)
        AppTests.type(wrong, R.id.edit_name, "Li Lei")
        AppTests.type(wrong, R.id.edit_cardno, "1234")
        AppTests.click(wrong, R.id.btn_submit)
        // A card number of 1234 is refused with a toast, and the screen stays open.
        waitFor { ShadowToast.getTextOfLatestToast() == "银行卡号有误" }
        assertTrue(!wrong.isFinishing)

        val first = bindCard(phone, 1384005301)
        val second = bindCard(phone, 1384005302)
        val select = AppTests.start(SelectBankCardActivity::class.java)
        val list = select.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter?.itemCount == 2 }
        AppTests.row(list, 0).performLongClick()
        // Long pressing a row opens a sheet, and its first option deletes that card.
        CircleTests.chooseInSheet(0)
        waitFor { synchronized(AppTests.store) { !AppTests.store.bankCards.containsKey(first.id) } }
        // Deleting the first card leaves only the second one in the list.
        assertEquals(1, list.adapter!!.itemCount)
        AppTests.row(list, 0).findViewById<View>(R.id.btn_bind).performClick()
        assertTrue(select.isFinishing)
        // The bind button returns the chosen card as the parcelable extra data and closes the
        // screen.
        assertEquals(second.id, shadowOf(select).resultIntent.getParcelableExtra<com.dalmelia.accompany.entity.BankCard>("data").id)
        // The toolbar's menu image opens the add card screen.
        select.findViewById<CenterToolbar>(R.id.toolbar).getImageMenu()!!.performClick()
        AppTests.startedFrom(select, AddBankCardActivity::class.java)
    }
}
