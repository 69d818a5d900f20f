/*
 * Asks the user to confirm taking a task and reports the confirmation to the given
 * Base_IRefreshListener, while cancelling only dismisses.
 */
package com.dalmelia.accompany.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseAlertDialog
import com.dalmelia.base_module.Base_IRefreshListener

class ReceiveTaskDialog(context: Context,listener: Base_IRefreshListener) :BaseAlertDialog(context){

    val listener = listener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_receive_task)

        val btnExit = findViewById<Button?>(R.id.btn_cancel)
        btnExit!!.setOnClickListener {
            dismiss()
        }
        val btnSubmit= findViewById<Button?>(R.id.btn_submit)
        // Confirmation calls onRefresh with code 3 and no data before closing, so the listener
        // runs while the dialog is still showing.
        btnSubmit!!.setOnClickListener {
            if (null != listener) {
                listener.onRefresh(3, null)
            }
            dismiss()
        }
    }
}
