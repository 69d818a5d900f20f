/*
 * Checks the launcher flow for a first start and for the start after it. With a device location
 * placed, the welcome screen saves that location into DataManager and offers three pages. The
 * start button on the last page opens login and closes the welcome screen. A second launch then
 * goes straight to BootPageActivity.
 */
package com.dalmelia.accompany.ui.welcome

import android.app.Activity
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    /** Starts the app from the launcher, whose activity is the welcome screen. */
    private fun launch(): Activity = AppTests.launch().also { assertTrue(it is WelcomeActivity) }

    @Test
    fun theFirstStartShowsThreeWelcomePagesThenLoginAndLaterStartsTheSplash() {
        AppTests.placeDevice()
        val welcome = launch()
        // The welcome screen stores the device location as text, so the test waits for the exact
        // latitude string.
        AppTests.idleUntil { DataManager.getLatitude() == "31.2304" }
        assertEquals("121.4737", DataManager.getLongitude())
        val pager = welcome.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 2
        // Idles the main looper so the page change is applied before the start button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        welcome.findViewById<View>(R.id.btn_start).performClick()
        AppTests.startedFrom(welcome, LoginActivity::class.java)
        assertTrue(welcome.isFinishing)

        // The welcome screen has been shown once, so this launch goes on to BootPageActivity and
        // finishes.
        val again = launch()
        AppTests.startedFrom(again, BootPageActivity::class.java)
        assertTrue(again.isFinishing)
    }
}
