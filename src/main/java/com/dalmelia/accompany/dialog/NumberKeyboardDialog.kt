/*
 * A number keyboard dialog shown with a custom window animation; show() then pins it to the bottom
 * of the screen, and any click handled by onClick closes it.
 */
package com.dalmelia.accompany.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.dalmelia.accompany.R

class NumberKeyboardDialog(context: Context):
    AlertDialog(context),View.OnClickListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_num_keyboard)

        window!!.setWindowAnimations(R.style.ShareDialoogStyle)


    }




    override fun onClick(v: View?) {
        when (v!!.id) {

        }
        dismiss()
    }

    override fun show() {
        super.show()
        // Runs after super.show(), once the window exists; assigning the attributes back applies
        // bottom gravity, full width and zero padding so the dialog spans edge to edge.
        val window = window
        val attributes = window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width= WindowManager.LayoutParams.MATCH_PARENT
        attributes.height= WindowManager.LayoutParams.WRAP_CONTENT
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes=attributes
    }
}
