/*
 * Collects a reason for giving up a task and shows three amounts from a Bond. Window flags are set
 * before the layout so the text field can take focus and the keyboard can resize the dialog. An
 * empty reason only shows a toast; otherwise the listener gets event 1 with the bond's type and
 * the dialog closes. The class is also the view for a presenter it creates itself.
 */
package com.dalmelia.accompany.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseAlertDialog
import com.dalmelia.accompany.entity.Bond
import com.dalmelia.accompany.ui.circle.BaseCircleContract
import com.dalmelia.accompany.ui.circle.CommentViewBinder
import com.dalmelia.base_module.Base_IRefreshListener

class CancelTaskDialog(
    context: Context,
    var iRefreshListener: Base_IRefreshListener,
    private val data: Bond,
    taskId: String
) : BaseAlertDialog(context), BaseCircleContract.View2 {

    private var reason: String ?= null
    private val presenter: BaseCircleContract.Presenter = CommentViewBinder(this)

    override fun getPresenter(): BaseCircleContract.Presenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing these flags lets the EditText take input; ADJUST_RESIZE shrinks the window when
        // the keyboard opens, and STATE_HIDDEN keeps the keyboard closed at first.
        window!!.let {
            it.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or  WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }

        setContentView(R.layout.dialog_give_up_task)

        findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            // The reason is only checked for emptiness and is not passed on to the listener.
            reason = findViewById<EditText>(R.id.edit_appraise).text.toString()
            if (reason.isNullOrEmpty()){
                ToastUtils.showShort("请输入放弃原因")
            }else{
                iRefreshListener?.let {
                    // Event 1 carries the bond's type as a number, which the task screen reads
                    // (2: comment on the taker next). The dialog closes only after the listener
                    // is called.
                    it.onRefresh(1,data.type)
                    dismiss()
                }
            }
        }

        data?.let {
            bindBond(it)
        }

    }

    /**
     * Each amount is shown as its value followed by a currency suffix; a null amount prints as
     * "null".
     */
    fun bindBond(data:Bond){
        findViewById<TextView>(R.id.text_cash).text = "${data.balances}元"
        findViewById<TextView>(R.id.text_cash_out).text = "${data.delMoney}元"
        findViewById<TextView>(R.id.text_cash_last).text = "${data.newbalance}元"

    }

}
