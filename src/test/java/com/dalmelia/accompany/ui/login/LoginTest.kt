/*
 * Covers password login, registration, SMS code login, password reset and input checks on
 * LoginActivity, with the server and its SMS codes reached through AppTests. The extension helpers
 * form, type and tap look views up inside login_container, so they act on the form currently
 * placed there, while AppTests.type and AppTests.click act on the activity's own fields.
 * toastAfter runs an action and then idles until the latest toast shows the expected text, which
 * is how these tests wait for server answers. DataManager.fastLoginIsShowed is set before each
 * boot: with false a fragment is already open, and with true the tests open one through a link.
 */
package com.dalmelia.accompany.ui.login

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.pedant.SweetAlert.SweetAlertDialog
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.base_module.utils.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * The store is read under its lock. The result is null when no user has that phone, which the
     * failing tests use to show that no account was made.
     */
    private fun user(phone: String) = synchronized(AppTests.store) {
        AppTests.store.users.values.firstOrNull { it.phoneNumber == phone }
    }

    /**
     * The search starts inside login_container so that it reaches the fragment form's views rather
     * than the activity's fields with the same ids.
     */
    private fun LoginActivity.form(id: Int): View = findViewById<View>(R.id.login_container).findViewById(id)
    private fun LoginActivity.type(id: Int, text: String) = (form(id) as EditText).setText(text)
    private fun LoginActivity.tap(id: Int) = form(id).performClick()
    /**
     * The action runs first and the wait follows. The wait accepts the latest toast whatever call
     * showed it.
     */
    private fun toastAfter(action: () -> Unit, text: String) {
        action()
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == text }
    }

    /** Opens the form behind the login screen's link [link]. */
    private fun LoginActivity.open(link: Int) {
        AppTests.click(this, link)
        // Waits until the link has added a fragment, which is the form the later steps type into.
        AppTests.idleUntil { supportFragmentManager.fragments.isNotEmpty() }
    }

    @Test
    fun passwordLoginOpensTheMainScreen() {
        AppTests.login("13900000001")
        assertTrue(DataManager.getIsLogin())
        assertEquals("13900000001", DataManager.getUserName())
        assertEquals("13900000001", JMessageClient.getMyInfo().userName)
        assertEquals(user("13900000001")!!.id.toString(), JPushInterface.getAlias())
    }

    @Test
    fun registerWithAnSmsCodeOpensTheMainScreen() {
        DataManager.fastLoginIsShowed(true)
        val login = AppTests.bootToLogin()
        login.open(R.id.text_register)
        login.type(R.id.edit_phone_number, "13800000101")
        toastAfter({ login.tap(R.id.btn_code) }, "验证码已下发成功！")
        // The code is read back from the server's record of the last SMS it sent to that number.
        login.type(R.id.edit_code, AppTests.server.lastSmsCode("13800000101"))
        login.type(R.id.edit_password, "secret1")
        login.tap(R.id.btn_register)
        AppTests.awaitScreen(login, MainActivity::class.java)
        // The stored password must match, and the chat client and push alias must name this user,
        // with the alias being the user's id.
        assertEquals("secret1", user("13800000101")!!.password)
        assertTrue(DataManager.getIsLogin())
        assertEquals("13800000101", JMessageClient.getMyInfo().userName)
        assertEquals(user("13800000101")!!.id.toString(), JPushInterface.getAlias())
    }

    @Test
    fun smsCodeLoginOfANewNumberOpensTheMainScreenAsACodeLogin() {
        // codeLogin registers an unknown number through the SMS path in one step.
        AppTests.codeLogin("13800000102")
        assertTrue(DataManager.getIsLogin())
        // The server made the account without a password: the next start asks for one.
        assertTrue(DataManager.getCodeLogin())
        assertEquals("13800000102", JMessageClient.getMyInfo().userName)
        assertEquals(user("13800000102")!!.id.toString(), JPushInterface.getAlias())
    }

    @Test
    fun resetAForgottenPasswordThenLogInWithIt() {
        AppTests.registerUser("13800000103", "secret1")
        DataManager.fastLoginIsShowed(true)
        val login = AppTests.bootToLogin()
        login.open(R.id.text_reset_password)
        login.type(R.id.edit_phone_number, "13800000103")
        toastAfter({ login.tap(R.id.btn_code) }, "验证码已下发成功！")
        login.type(R.id.edit_code, AppTests.server.lastSmsCode("13800000103"))
        login.type(R.id.edit_password, "newpass2")
        toastAfter({ login.tap(R.id.btn_ensure) }, "密码设置成功")
        // Success closes the reset form and leaves no fragment. The password login below then uses
        // the activity's own fields.
        AppTests.idleUntil { login.supportFragmentManager.fragments.isEmpty() }
        assertEquals("newpass2", user("13800000103")!!.password)

        AppTests.type(login, R.id.edit_phone_number, "13800000103")
        AppTests.type(login, R.id.edit_password, "newpass2")
        AppTests.click(login, R.id.btn_login)
        AppTests.awaitScreen(login, MainActivity::class.java)
    }

    @Test
    fun theLoginFormRefusesBadInputAndAWrongPassword() {
        AppTests.registerUser("13800000104", "secret1")
        // The login flag is cleared and LoginActivity is started directly, without booting through
        // the app.
        DataManager.setIsLogin(false)
        DataManager.fastLoginIsShowed(true)
        val login = AppTests.start(LoginActivity::class.java)
        // Each attempt fills both fields, taps login and returns the latest toast. The first four
        // cases read the toast with no idling, so they are refused before any server call.
        fun attempt(phone: String, password: String): String? {
            AppTests.type(login, R.id.edit_phone_number, phone)
            AppTests.type(login, R.id.edit_password, password)
            AppTests.click(login, R.id.btn_login)
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals(login.getString(R.string.hint_input_phone_number), attempt("", "secret1"))
        // A ten-digit number and an eleven-digit number starting with 2 both get the
        // incorrect-number hint.
        assertEquals(login.getString(R.string.hint_input_correct_phone_number), attempt("1380000010", "secret1"))
        assertEquals(login.getString(R.string.hint_input_correct_phone_number), attempt("23800000104", "secret1"))
        assertEquals(login.getString(R.string.hint_input_password), attempt("13800000104", ""))
        // A wrong password goes to the server, so its toast is awaited. After that an error dialog
        // titled 登录失败 must be showing, the app must stay logged out and no screen may have
        // started.
        attempt("13800000104", "wrong12")
        AppTests.idleUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.alerType)
        assertEquals("登录失败", dialog.titleText)
        assertFalse(DataManager.getIsLogin())
        assertEquals(null, AppTests.nextScreen(login))
    }

    @Test
    fun smsCodeScreensCountDownAndRefuseAWrongCode() {
        // With false the code login form is open from the start, which is why the test waits for a
        // fragment without tapping a link.
        DataManager.fastLoginIsShowed(false)
        val login = AppTests.bootToLogin()
        AppTests.idleUntil { login.supportFragmentManager.fragments.isNotEmpty() }
        val button = login.form(R.id.btn_code) as Button
        login.type(R.id.edit_phone_number, "2380000010")
        // Even with a bad number the button starts its countdown. Right after one idle it is
        // disabled and reads 5s后重试, and six virtual seconds later it is enabled again with its
        // first label.
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(login.getString(R.string.hint_input_correct_phone_number), ShadowToast.getTextOfLatestToast())
        assertFalse(button.isEnabled)
        assertEquals("5s后重试", button.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())

        login.type(R.id.edit_phone_number, "13800000105")
        toastAfter({ button.performClick() }, "验证码已下发成功！")
        login.type(R.id.edit_code, wrongCode("13800000105"))
        // A code different from the one sent must be refused with 验证码错误, and the app must stay
        // logged out.
        toastAfter({ login.tap(R.id.btn_login) }, "验证码错误")
        assertFalse(DataManager.getIsLogin())

        // tv_login closes the code form. The register form then gets a wrong code and a
        // five-character password, and the length hint is read with no idling, so it comes before
        // any server call.
        login.tap(R.id.tv_login)
        AppTests.idleUntil { login.supportFragmentManager.fragments.isEmpty() }
        login.open(R.id.text_register)
        login.type(R.id.edit_phone_number, "13800000105")
        login.type(R.id.edit_code, wrongCode("13800000105"))
        login.type(R.id.edit_password, "12345")
        login.tap(R.id.btn_register)
        assertEquals(login.getString(R.string.hint_input_password_length_not_enough), ShadowToast.getTextOfLatestToast())
        login.type(R.id.edit_password, "secret1")
        // Once the password is long enough, the wrong code reaches the server and is refused, and
        // no user exists for the number afterwards.
        toastAfter({ login.tap(R.id.btn_register) }, "验证码错误")
        assertEquals(null, user("13800000105"))
    }

    @Test
    fun leavingTheCodeLoginWhileItIsSentLogsNobodyIn() {
        DataManager.fastLoginIsShowed(false)
        val login = AppTests.bootToLogin()
        AppTests.idleUntil { login.supportFragmentManager.fragments.isNotEmpty() }
        login.type(R.id.edit_phone_number, "13800000106")
        toastAfter({ login.tap(R.id.btn_code) }, "验证码已下发成功！")
        login.type(R.id.edit_code, AppTests.server.lastSmsCode("13800000106"))
        // Resetting the toasts lets the last check prove that no toast at all followed the send.
        ShadowToast.reset()
        login.tap(R.id.btn_login)
        login.tap(R.id.tv_login)
        // Login is tapped and the form is closed at once. The wait ends only when the server has
        // made the user, so the request did go through.
        AppTests.idleUntil { login.supportFragmentManager.fragments.isEmpty() && user("13800000106") != null }
        // Twenty rounds of 50 ms sleeps and looper idles give any late answer time to be delivered
        // before the test checks that nobody was logged in.
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(DataManager.getIsLogin())
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    /**
     * Returns 111111 when the last code sent was 000000 and 000000 otherwise, so the result never
     * equals the code that was sent.
     */
    private fun wrongCode(phone: String) = if (AppTests.server.lastSmsCode(phone) == "000000") "111111" else "000000"
}
