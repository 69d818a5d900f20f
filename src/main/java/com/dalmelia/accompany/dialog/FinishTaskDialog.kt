/*
 * Confirms finishing a task: submit calls the listener with event 5 and no payload, then closes,
 * while cancel only closes.
 */
package com.dalmelia.accompany.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseAlertDialog
import com.dalmelia.base_module.Base_IRefreshListener

class FinishTaskDialog(
    context: Context,
    val listener: Base_IRefreshListener
) : BaseAlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_finish_task)

        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // The listener runs before dismiss, while the dialog is still showing.
            listener?.onRefresh(5, null)
            dismiss()
        }
    }
}
