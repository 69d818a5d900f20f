/*
 * Shows the deposit agreement by loading an HTML page bundled in the app's assets into the
 * layout's WebView; the screen has no other logic.
 */
package com.dalmelia.accompany.ui.certification

import android.os.Bundle
import android.webkit.WebView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity

class DepositAgreementActivity:BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit_agreement)

        val webview = findViewById<WebView>(R.id.webview)
        webview.loadUrl("file:///android_asset/DepositAgreement.html")
    }
}
