/*
 * Shows the static help layout with its toolbar title.
 */
package com.dalmelia.accompany.ui.mine

import android.os.Bundle
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import kotlinx.android.synthetic.main.activity_help.*

class HelpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        toolbar.setText("帮助")
    }
}
