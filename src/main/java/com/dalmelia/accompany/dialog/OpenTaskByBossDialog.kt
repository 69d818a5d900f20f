/*
 * Asks for confirmation with a fixed warning text in a shared layout; submit calls the listener
 * with event 6 and no payload, while the close icon and cancel button just dismiss.
 */
package com.dalmelia.accompany.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseAlertDialog
import com.dalmelia.base_module.Base_IRefreshListener

class OpenTaskByBossDialog(
    context: Context,
    val listener: Base_IRefreshListener
) : BaseAlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Same focus and keyboard settings as the cancel-task dialog, applied before the layout is
        // set.
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or  WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.dialog_add_time_reciver)
        // This fixed message replaces whatever text the layout puts in this view.
        findViewById<TextView>(R.id.text_nickname).text = "谨慎开启计时开启后的后果自己承担，尽量让任务员开启任务计时，任务员无法开启计时在开启紧急按钮。"
        // Taps outside are ignored, so only the close icon or a button ends the dialog by touch.
        setCanceledOnTouchOutside(false)

        findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            listener?.onRefresh(6, null)
            dismiss()
        }
    }
}
