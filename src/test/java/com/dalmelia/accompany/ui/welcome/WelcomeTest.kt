package com.dalmelia.accompany.ui.welcome

import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.bootpage.BootPageActivity
import com.dalmelia.accompany.ui.login.LoginActivity
import com.dalmelia.base_module.utils.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    @Test
    fun theFirstStartShowsThreeWelcomePagesThenLoginAndLaterStartsTheSplash() {
        // opened as a tapped notification opens it when the app isn't running (reciver.MyReceiver)
        val launch = Intent(RuntimeEnvironment.getApplication(), WelcomeActivity::class.java)
        AppTests.placeDevice()
        DataManager.welcomeIsShowed(false)
        val welcome = AppTests.start(WelcomeActivity::class.java, launch)
        val pager = welcome.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        welcome.findViewById<View>(R.id.btn_start).performClick()
        AppTests.startedFrom(welcome, LoginActivity::class.java)
        assertTrue(welcome.isFinishing)

        val again = AppTests.start(WelcomeActivity::class.java, launch)
        AppTests.startedFrom(again, BootPageActivity::class.java)
        assertTrue(again.isFinishing)
    }
}
