/*
 * Checks what logging out from settings clears. Before logout the test sets a city and saves one
 * system message. After logout, the user name, token, login flag, chat user and push service are
 * all cleared, and the login screen opens with an empty phone field. The city and the
 * welcome-shown flag are kept.
 */
package com.dalmelia.accompany.util

import android.widget.EditText
import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.login.LoginActivity
import com.dalmelia.accompany.ui.other.SettingsActivity
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.base_module.database.SystemMessage
import com.dalmelia.base_module.utils.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @Test
    fun logOutFromSettingsClearsTheUserAndReturnsToLogin() {
        AppTests.login("13800000301")
        DataManager.setCity("上海市")
        BaseDBUtils.insertSystemMessage(SystemMessage().apply { messageTitle = "hello"; messageContent = "welcome" })
        // Confirms the message was saved, so the empty list read at the end shows that logout
        // removed it.
        assertEquals(1, BaseDBUtils.getSystemMessage().size)
        val settings = AppTests.start(SettingsActivity::class.java)
        AppTests.click(settings, R.id.btn_exit_login)

        val login = AppTests.start(LoginActivity::class.java, AppTests.startedFrom(settings, LoginActivity::class.java))
        // The login screen is built from the intent settings started, and its phone field starts
        // empty.
        assertEquals("", login.findViewById<EditText>(R.id.edit_phone_number).text.toString())
        assertTrue(settings.isFinishing)
        assertFalse(DataManager.getIsLogin())
        assertEquals("", DataManager.getToken())
        assertEquals("上海市", DataManager.getCity())
        assertTrue(DataManager.welcomeIsShowed())
        assertEquals("", DataManager.getUserName())
        assertNull(JMessageClient.getMyInfo())
        assertTrue(JPushInterface.isPushStopped(settings))
        // Sets the user name back before the system messages are read at the end.
        DataManager.setUserName("13800000301")
        assertTrue(BaseDBUtils.getSystemMessage().isEmpty())
    }
}
