/*
 * Shows a tips dialog whose close image and commit button both just dismiss it.
 */
package com.dalmelia.accompany.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseAlertDialog

class UserinfoTipsDialog(context: Context) : BaseAlertDialog(context) {

    private val context = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing these flags lets views in the alert dialog take focus and the soft keyboard;
        // the input mode keeps the keyboard hidden at first and resizes the window when it
        // appears.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setContentView(R.layout.dialog_userinfo_tips)

        findViewById<ImageView>(R.id.image_close).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_commit).setOnClickListener { dismiss() }
    }
}
