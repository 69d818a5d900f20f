/*
 * Checks how the identity verification screen answers the next-step button. A badly formed ID
 * number is refused, and a well-formed one is refused until the store marks the user verified. The
 * same click then reports the user as verified, and the deposit text opens the pay screen.
 */
package com.dalmelia.accompany.ui.verified

import android.view.View
import android.widget.EditText
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.AppTests.serverUser
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.pay.PayActivity
import com.dalmelia.accompany.ui.pay.PayTests
import com.dalmelia.accompany.ui.pay.PayTests.waitFor
import com.dalmelia.server.Store
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VerifiedTest {
    @Test
    fun theIdNumberIsCheckedAgainstTheVerification() {
        val phone = "13840000091"
        PayTests.login(phone)
        val verified = AppTests.start(VerifiedActivity::class.java)
        val card = verified.findViewById<EditText>(R.id.edit_id_card)
        // The two ID numbers differ only in their last character; only the second passes the
        // format check.
        card.setText("110105194912310021")
        AppTests.click(verified, R.id.btn_next_step)
        waitFor { ShadowToast.getTextOfLatestToast() == "身份证号码有误" }
        card.setText("11010519491231002X")
        AppTests.click(verified, R.id.btn_next_step)
        waitFor { ShadowToast.getTextOfLatestToast() == "尚未完成实名认证" }
        val me = serverUser(phone)
        // Marks the user verified straight in the store, under its lock, with nothing changed on
        // screen.
        synchronized(AppTests.store) { me.isVerified = Store.VERIFIED }
        AppTests.click(verified, R.id.btn_next_step)
        waitFor { ShadowToast.getTextOfLatestToast() == "已实名认证" }

        verified.findViewById<View>(R.id.text_pay_deposit).performClick()
        // startedFrom is expected to fail the test if PayActivity was not started.
        AppTests.startedFrom(verified, PayActivity::class.java)
    }
}
