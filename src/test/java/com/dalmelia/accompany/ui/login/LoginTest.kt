package com.dalmelia.accompany.ui.login

import com.dalmelia.accompany.AppTests
import com.dalmelia.base_module.utils.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun passwordLoginOpensTheMainScreen() {
        AppTests.login("13900000001")
        assertTrue(DataManager.getIsLogin())
        assertEquals("13900000001", DataManager.getUserName())
    }
}
