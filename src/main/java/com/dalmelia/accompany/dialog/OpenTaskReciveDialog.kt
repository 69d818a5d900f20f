/*
 * Shows a task title and a nickname and asks the user to answer yes or no, passing the answer to a
 * presenter built at construction. The dialog gives itself to OvertimeReplyPresenter as a
 * CommentDialogCallbacks.CommentSource, so the presenter can read the task id back through
 * getCommentText(). Both buttons report their answer before dismissing, while the close icon only
 * dismisses.
 */
package com.dalmelia.accompany.dialog

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseAlertDialog

class OpenTaskReciveDialog(context: Activity,taskId:String,tasktile:String,nickname:String) : BaseAlertDialog(context),CommentDialogCallbacks.CommentSource {

    private val taskId = taskId

    private val taskTitle = tasktile

    private val nickname = nickname

    /**
     * Created once per dialog with this dialog as its source; getPresenter() and
     * getPresenterObject() both return this same instance.
     */
    private var presenter: CommentDialogCallbacks.ResultCallback = OvertimeReplyPresenter(this)

    fun getPresenterObject(): Any {
       return getPresenter()
    }

    /**
     * Answers the CommentSource query with the task id given to the constructor.
     */
    override fun getCommentText(): String {
        return taskId
    }

    override fun getPresenter(): CommentDialogCallbacks.ResultCallback {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        setContentView(R.layout.dialog_add_time_reciver)

        val textTaskTitle = findViewById<TextView>(R.id.text_taskTitle)
        textTaskTitle.text="任务名称:"+taskTitle
        val textNickname = findViewById<TextView>(R.id.text_nickname)
        textNickname.text="任务员昵称:"+nickname

        // Taps outside the window do not close it, and the close icon below dismisses without
        // calling onResult.
        setCanceledOnTouchOutside(false)
        val image_close = findViewById<ImageView>(R.id.image_close)
        image_close.setOnClickListener { dismiss() }
        val btn_cancel = findViewById<Button>(R.id.btn_cancel)
        btn_cancel.setOnClickListener {
            getPresenter().onResult("no")
            dismiss()
        }
        val btn_submit= findViewById<Button>(R.id.btn_submit)
        btn_submit.setOnClickListener {
            getPresenter().onResult("yes")
            dismiss()
        }
    }
}
