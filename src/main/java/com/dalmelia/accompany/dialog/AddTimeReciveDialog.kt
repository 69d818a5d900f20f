/*
 * Holds the request's ids, length, unit and price as given, and serves them to OvertimePresenter
 * through the OvertimeContract.View2 getters. Tapping submit or cancel stores "yes" or "no" and
 * asks the presenter to submit, and the presenter reads that answer back through
 * getOvertimeContent. The dialog then dismisses itself.
 */
package com.dalmelia.accompany.dialog

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseAlertDialog
import com.dalmelia.accompany.ui.circle.OvertimeContract
import com.dalmelia.accompany.ui.circle.OvertimePresenter

/**
 * Shows the taker a publisher's request to add time to a task (length, unit and price). Submit
 * accepts ("yes") and cancel refuses ("no"); the answer goes to the server through
 * OvertimePresenter. The close icon answers nothing.
 */
class AddTimeReciveDialog(context: Activity, private val taskId: String, private val id: String,
                          private val money: String, private val unit: String, private val time: String)
    : BaseAlertDialog(context), OvertimeContract.View2 {

    private val presenter: OvertimeContract.Presenter = OvertimePresenter(this)

    /**
     * Stays empty until a button is tapped; reply sets it before submit so the presenter reads the
     * chosen answer.
     */
    private var answer = ""

    override fun getPresenter(): OvertimeContract.Presenter = presenter

    override fun getId(): String = id

    override fun getOvertimeUnit(): String = unit

    override fun getTaskId(): String = taskId

    override fun getOvertimeContent(): String = answer

    override fun getOvertimeLength(): String = time

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_time_reciver)
        findViewById<TextView>(R.id.text_taskTitle).text = "加时:$time$unit"
        findViewById<TextView>(R.id.text_nickname).text = "加时费用:${money}元"
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.image_close).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { reply("no") }
        findViewById<Button>(R.id.btn_submit).setOnClickListener { reply("yes") }
    }

    /**
     * The dialog closes right after submit is called, without waiting for the server's reply.
     */
    private fun reply(content: String) {
        answer = content
        presenter.submit()
        dismiss()
    }
}
