/*
 * Provides a dialog base that, once shown, pins its window to the top of the screen at full width
 * and content height, with no decor padding.
 */
package com.dalmelia.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.dalmelia.map.R

open class BaseAlertDialog(private var mcontext: Context) : AlertDialog(mcontext, R.style.Dialog_FullScreen) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun show() {
        // The layout changes are made after super.show(), and writing lp back to window.attributes
        // is what applies them.
        super.show()
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.TOP
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes = lp
    }
}
