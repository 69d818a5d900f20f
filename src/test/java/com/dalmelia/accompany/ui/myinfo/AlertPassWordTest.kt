/*
 * Tests AlertPassWordActivity in two modes. In the first, a code-login user is sent to it with
 * type 1 at the next boot, and the old-password layout is hidden. In the second, it is opened from
 * settings and needs an SMS code. ensure waits out the screen's guard, taps confirm, waits for a
 * condition and returns the latest toast, so each assertion reads the result of one tap. The saved
 * password is then checked in the server store and the login flags in DataManager.
 */
package com.dalmelia.accompany.ui.myinfo

import android.app.Activity
import android.view.View
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.login.LoginActivity
import com.dalmelia.accompany.ui.other.SettingsActivity
import com.dalmelia.base_module.utils.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlertPassWordTest {
    /**
     * Reads the password from the server store, not from the app.
     */
    private fun password(phone: String) = AppTests.serverUser(phone).password

    /** Taps "ensure" once the screen's two-second guard (on the wall clock) has passed; returns the toast once [done]. */
    private fun ensure(screen: Activity, done: () -> Boolean = { true }): String? {
        // Sleeping on every call keeps each confirm tap at least 2000 ms after the previous one.
        Thread.sleep(2000)
        AppTests.click(screen, R.id.btn_ensure)
        // The default condition is true at once, so validation toasts shown right at the tap are
        // read immediately.
        AppTests.idleUntil(done)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun aCodeLoginUserSetsAPasswordAtTheNextStart() {
        AppTests.codeLogin("13800000201")
        val boot = AppTests.boot()
        val asked = AppTests.awaitScreen(boot, AlertPassWordActivity::class.java)
        // 0 is only the fallback, so getting 1 proves the boot path sent the extra.
        assertEquals(1, asked.getIntExtra("type", 0))
        val set = AppTests.start(AlertPassWordActivity::class.java, asked)
        assertEquals(View.GONE, set.findViewById<View>(R.id.layout_password).visibility)
        // "12345" (five characters) is refused as too short and "secret9" (seven) is accepted.
        AppTests.type(set, R.id.edit_password, "12345")
        assertEquals(set.getString(R.string.hint_input_password_length_not_enough), ensure(set))
        AppTests.type(set, R.id.edit_password, "secret9")
        assertEquals("密码设置成功", ensure(set) { set.isFinishing })
        assertEquals("secret9", password("13800000201"))
        // A successful set clears the code-login flag.
        assertFalse(DataManager.getCodeLogin())

        // Handing a cancelled result back to the boot screen must lead it to start LoginActivity.
        shadowOf(boot).receiveResult(asked, Activity.RESULT_CANCELED, null)
        AppTests.startedFrom(boot, LoginActivity::class.java)
    }

    @Test
    fun alterThePasswordFromSettingsWithAnSmsCode() {
        AppTests.login("13800000202", "secret1")
        val settings = AppTests.start(SettingsActivity::class.java)
        AppTests.click(settings, R.id.text_modify_password)
        val alter = AppTests.start(AlertPassWordActivity::class.java, AppTests.startedFrom(settings, AlertPassWordActivity::class.java))
        AppTests.click(alter, R.id.btn_code)
        // The SMS code is read from the test server only after the app shows its send-success
        // toast.
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == "验证码已下发成功！" }
        val code = AppTests.server.lastSmsCode("13800000202")!!

        AppTests.type(alter, R.id.edit_password, "newpass3")
        assertEquals(alter.getString(R.string.hint_input_check_code), ensure(alter))
        // Picks a wrong code that is sure to differ from the real one, whatever the real one is.
        AppTests.type(alter, R.id.edit_code, if (code == "000000") "111111" else "000000")
        // The confirm button being enabled again marks the end of the verify request that this tap
        // sent.
        assertEquals("验证码错误", ensure(alter) { alter.findViewById<View>(R.id.btn_ensure).isEnabled })
        AppTests.type(alter, R.id.edit_code, code)
        AppTests.type(alter, R.id.edit_password, "new")
        assertEquals(alter.getString(R.string.hint_input_password_length_not_enough), ensure(alter))
        AppTests.type(alter, R.id.edit_password, "newpass3")
        assertEquals("密码设置成功", ensure(alter) { alter.isFinishing })
        assertEquals("newpass3", password("13800000202"))
        // Changing the password from settings keeps the user logged in.
        assertTrue(DataManager.getIsLogin())
    }
}
