/*
 * Shows a warning that can be turned off through a flag held in DataManager. show() opens the
 * window only while DataManager.getReleaseTaskWarning() returns false. Pressing commit with the
 * check box ticked calls setReleaseTaskWarning(). Closing through the icon dismisses without
 * recording the box's state.
 */
package com.dalmelia.accompany.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseAlertDialog
import com.dalmelia.base_module.utils.DataManager

class ReleaseTaskWarningDialog(private var context: Context) : BaseAlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        setContentView(R.layout.dialog_release_task_warning)

        val image_close = findViewById<ImageView>(R.id.image_close)
        image_close.setOnClickListener { dismiss() }
        val btn_commit = findViewById<Button>(R.id.btn_commit)
        btn_commit.setOnClickListener {
            val checkBoxDds = findViewById<CheckBox>(R.id.check_box)
            if (checkBoxDds.isChecked) {
                DataManager.setReleaseTaskWarning()
            }
            dismiss()
        }
    }

    /**
     * When the flag check returns true this call does nothing, so callers can call show() every
     * time without checking the flag themselves.
     */
    public override fun show() {
        if (!DataManager.getReleaseTaskWarning()) {
            super.show()
        }
    }
}
