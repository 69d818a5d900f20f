/*
 * Checks four static screens. The about and help screens are checked by the title text inside
 * their toolbar. The user and deposit agreement screens are checked by the local asset URL their
 * WebView last loaded.
 */
package com.dalmelia.accompany.ui.aboutus

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.dalmelia.accompany.AppTests
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.certification.DepositAgreementActivity
import com.dalmelia.accompany.ui.login.UserAgreementActivity
import com.dalmelia.accompany.ui.mine.HelpActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StaticPagesTest {
    /**
     * Looks up text_view only inside the toolbar view, so a view with the same id elsewhere in the
     * layout cannot satisfy the check.
     */
    private fun title(page: Activity) = page.findViewById<android.view.View>(R.id.toolbar).findViewById<TextView>(R.id.text_view).text.toString()

    /** The page the web view shows, and that it ships in the app's assets. */
    private fun asset(page: Activity): String {
        val url = shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        RuntimeEnvironment.getApplication().assets.open(url.removePrefix("file:///android_asset/")).close()
        return url
    }

    @Test
    fun aboutHelpAndAgreementsShowTheirPages() {
        assertEquals("关于我们", title(AppTests.start(AboutUsActivity::class.java)))
        assertEquals("帮助", title(AppTests.start(HelpActivity::class.java)))
        assertEquals("file:///android_asset/UserAgreement.html", asset(AppTests.start(UserAgreementActivity::class.java)))
        assertEquals("file:///android_asset/DepositAgreement.html", asset(AppTests.start(DepositAgreementActivity::class.java)))
    }
}
