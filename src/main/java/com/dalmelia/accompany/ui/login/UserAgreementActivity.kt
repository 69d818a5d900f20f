/*
 * Shows the user agreement by loading the HTML page bundled in the app's assets folder into the
 * layout's webview once the content view is set.
 */
package com.dalmelia.accompany.ui.login

import android.os.Bundle
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import kotlinx.android.synthetic.main.activity_useragreement.*

class UserAgreementActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_useragreement)
        webview.loadUrl("file:///android_asset/UserAgreement.html")
    }

}
