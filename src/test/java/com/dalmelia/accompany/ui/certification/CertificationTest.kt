/*
 * Tests identity certification. The screen checks the name and ID number, then a 100.00 deposit
 * goes through PayTests.pay. Paying from the balance marks the server user VERIFIED, takes 100 off
 * the balance and opens MyInfoActivity with isCertification set. Choosing WeChat only creates a
 * verify order, leaving the user UNVERIFIED and the screen open. Every change to the server user
 * goes through the store's lock.
 */
package com.dalmelia.accompany.ui.certification

import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.serverUser
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.myinfo.MyInfoActivity
import com.dalmelia.accompany.ui.pay.PayTests
import com.dalmelia.accompany.ui.pay.PayTests.waitFor
import com.dalmelia.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CertificationTest {
    /**
     * The screen and the pay step both accept this ID number. 110105194912310021, used below,
     * differs only in its last character; it passes the screen's own check and is refused only
     * after paying.
     */
    private val idCard = "11010519491231002X"

    private fun open(phone: String): CertificationActivity {
        PayTests.login(phone)
        val certification = AppTests.start(CertificationActivity::class.java)
        // The deposit button's text is empty until the amount loads, so non-empty text marks the
        // screen as ready.
        waitFor { certification.findViewById<TextView>(R.id.btn_certification_money).text.isNotEmpty() }
        return certification
    }

    @Test
    fun theDepositPaidFromTheBalanceVerifiesAndOpensTheProfile() {
        val phone = "13840000081"
        val certification = open(phone)
        val me = serverUser(phone)
        // Sets the balance to 150 under the store's lock. After the 100.00 deposit, 50 must
        // remain.
        synchronized(AppTests.store) { me.balance = 150.0 }
        AppTests.type(certification, R.id.edit_name, "Li Lei")
        AppTests.type(certification, R.id.edit_cardno, idCard)
        AppTests.click(certification, R.id.btn_next_step)
        PayTests.pay(certification, "100.00", R.id.radiobtn_charge)
        waitFor { certification.isFinishing }
        assertEquals(Store.VERIFIED, serverUser(phone).isVerified)
        assertEquals(50.0, serverUser(phone).balance, 0.001)
        assertTrue(AppTests.startedFrom(certification, MyInfoActivity::class.java).getBooleanExtra("isCertification", false))

        // The deposit agreement link still works after the flow, and starts
        // DepositAgreementActivity.
        AppTests.click(certification, R.id.tv_deposit_agreement)
        AppTests.startedFrom(certification, DepositAgreementActivity::class.java)
    }

    @Test
    fun nameAndIdNumberAreCheckedAndAWeChatDepositStaysUnpaid() {
        val phone = "13840000082"
        val certification = open(phone)
        // With both fields empty, the name message comes first. With a name but no ID number, the
        // ID message follows.
        AppTests.click(certification, R.id.btn_next_step)
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast())
        AppTests.type(certification, R.id.edit_name, "Li Lei")
        AppTests.click(certification, R.id.btn_next_step)
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast())

        AppTests.type(certification, R.id.edit_cardno, "110105194912310021")
        AppTests.click(certification, R.id.btn_next_step)
        PayTests.pay(certification, "100.00", R.id.radiobtn_wxpay)
        waitFor { ShadowToast.getTextOfLatestToast() == "身份证号码有误" }

        AppTests.type(certification, R.id.edit_cardno, idCard)
        AppTests.click(certification, R.id.btn_next_step)
        PayTests.pay(certification, "100.00", R.id.radiobtn_wxpay)
        val id = serverUser(phone).id
        // The verify order appearing in the store shows that the WeChat payment was requested.
        // Since it is never paid, the screen stays open and the user stays unverified.
        waitFor { synchronized(AppTests.store) { AppTests.store.orders.values.any { it.userId == id && it.kind == "verify" } } }
        assertFalse(certification.isFinishing)
        assertEquals(Store.UNVERIFIED, serverUser(phone).isVerified)
    }
}
