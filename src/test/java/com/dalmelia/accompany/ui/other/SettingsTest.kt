/*
 * Checks SettingsActivity. The clean-cache row shows a toast and empties the local system-message
 * table, and the my-info row starts MyInfoActivity. The version row either reports the latest
 * version or, after the server's first version entry is raised, shows ConfirmUpDateDialog. The
 * version change is undone in finally, even when the wait fails.
 */
package com.dalmelia.accompany.ui.other

import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.dialog.ConfirmUpDateDialog
import com.dalmelia.accompany.ui.myinfo.MyInfoActivity
import com.dalmelia.accompany.ui.pay.PayTests
import com.dalmelia.accompany.ui.pay.PayTests.waitFor
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.base_module.database.SystemMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun settingsRowsClearMessagesAndOpenTheirScreens() {
        val phone = "13840000041"
        PayTests.login(phone)
        val settings = AppTests.start(SettingsActivity::class.java)
        // The message is inserted after the screen starts, so only the clean tap can have removed
        // it.
        BaseDBUtils.insertSystemMessage(SystemMessage().apply { messageTitle = "hi"; messageContent = "there" })
        AppTests.click(settings, R.id.text_clean_cache)
        assertEquals("清理缓存成功！", ShadowToast.getTextOfLatestToast())
        assertTrue(BaseDBUtils.getSystemMessage().isEmpty())

        AppTests.click(settings, R.id.text_my_info)
        AppTests.startedFrom(settings, MyInfoActivity::class.java)
    }

    @Test
    fun versionCheckSaysLatestOrOffersTheNewerVersion() {
        PayTests.login("13840000042")
        AppTests.click(AppTests.start(SettingsActivity::class.java), R.id.text_check_version)
        waitFor { ShadowToast.getTextOfLatestToast() == "已是最新版本" }

        val store = AppTests.store
        // "99.0" makes the server's edition newer than the app's; "1.0" is put back, the value
        // under which the first check got the latest-version toast.
        synchronized(store) { store.versions[0]["edition"] = "99.0" }
        try {
            val settings = AppTests.start(SettingsActivity::class.java)
            AppTests.click(settings, R.id.text_check_version)
            // The update offer is found as a fragment tagged "dialog" on the settings screen.
            waitFor { settings.supportFragmentManager.findFragmentByTag("dialog") is ConfirmUpDateDialog }
        } finally {
            synchronized(store) { store.versions[0]["edition"] = "1.0" }
        }
    }
}
