/*
 * Displays task messages from the intent's "data" extra, or an empty-state layout when there are
 * none. A row tap marks an unread message read, builds a TaskDetailInfo and leaves navigation to
 * the presenter. A long press offers deletion through an ActionSheet. New messages posted on
 * EventBus between onCreate and onDestroy are inserted at the top.
 */
package com.dalmelia.accompany.ui.message

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.ui.taskdetail.TaskDetailActivity
import com.dalmelia.accompany.ui.widget.ActionSheet
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.base_module.database.TaskMessage
import com.dalmelia.base_module.entity.EventBusMessage
import com.dalmelia.base_module.utils.DataManager
import kotlinx.android.synthetic.main.activity_systemmessage.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

/**
 * Lists task messages passed in the intent. Tapping a row asks the presenter to check the task,
 * and the answer arrives in onTaskPermissionChecked.
 */
class TaskMessageActivity : BaseActivity(), TaskMessageContract.View2 {

    /**
     * Set on each row tap before presenter.checkTaskPermission(). onTaskPermissionChecked and getTaskId read it and throw
     * if it is still null.
     */
    private var taskInfo: TaskDetailInfo? = null

    private var actionSheet: ActionSheet? = null
    private var menuItems: java.util.ArrayList<String>? = null
    /**
     * Adapter index of the last long-pressed row, which the delete action removes. recive
     * increments it, so after an insertion at index 0 it still points at the same row.
     */
    private var selectedPosition: Int = 0
    private var messages: java.util.ArrayList<TaskMessage>? = null
    private var adapter: TaskMessageAdapter? = null

    private val presenter: TaskMessageContract.Presenter = TaskPresenter(this)
    override fun getPresenter() = presenter

    private val tag: String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_systemmessage)

        toolbar.setText("任务消息")

        // The extra may be missing, which leaves messages null; both null and empty lists fall
        // through to the empty-state layout below.
        messages = this.intent.getParcelableArrayListExtra("data")
        adapter = TaskMessageAdapter()

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter

        if (messages != null) {
            // The list is reversed in place, so the last entry of the extra shows first, for
            // example [a, b, c] becomes [c, b, a].
            Collections.reverse(messages)
        }
        if (messages != null && messages!!.size > 0) {
            recycler_view.visibility = View.VISIBLE
            no_data_layout.visibility = View.GONE
            adapter!!.setNewData(messages)
        } else {
            recycler_view.visibility = View.GONE
            no_data_layout.visibility = View.VISIBLE
        }
        // The single entry sits at index 0, the only index the action sheet's listener handles.
        menuItems = java.util.ArrayList<String>()
        menuItems!!.add("删除")
        EventBus.getDefault().register(this)
        // Fires for taps on rel_simplemessage, which the adapter registers as a child click view.
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val message= adapter.getItem(i) as TaskMessage
                // An unread row is marked read both in the database and on the item itself; the
                // refresh then hides the red dot that the adapter shows for isread 0.
                if (message.isread == 0) {
                    BaseDBUtils.setReadTaskMsg(message.id)
                    val message = adapter.getItem(i) as TaskMessage
                    message.isread=1
                    adapter.notifyDataSetChanged()
                }
                // Only a message with userLimit 1 goes to the presenter; any other value shows a
                // toast and does not navigate.
                if (message.userLimit == 1) {
                    val taskDetailInfo = TaskDetailInfo()
                    taskDetailInfo.id = message.taskId.toString()
                    // Both ids are compared as strings. A match means the current user owns the
                    // task, so isFromReceiver is false.
                    if (message.taskUserid.toString() == DataManager.userId.toString()) {
                        taskDetailInfo.isFromReceiver = false
                    } else {
                        taskDetailInfo.isFromReceiver = true
                    }
                    // Throws if taskUserid is null or is not a plain integer.
                    taskDetailInfo.userId = Integer.parseInt(message.taskUserid!!)
                    taskInfo = taskDetailInfo
                    // taskInfo is assigned first because onTaskPermissionChecked and getTaskId depend on it.
                    presenter.checkTaskPermission()
                } else {
                    ToastUtils.showShort("该任务已失效")
                }
            }
        })
        adapter!!.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int): Boolean {
                selectedPosition = i
                val message = adapter.getItem(i) as TaskMessage
                showActionSheet(message.id)
                return true
            }
        })

    }

    /**
     * A new sheet is built for each long press. The message id is captured here, while the row
     * index is read from selectedPosition only when the delete runs.
     */
    private fun showActionSheet(id: Int) {
        actionSheet = ActionSheet(this)
        actionSheet!!.setCancelText("取消")
        actionSheet!!.setItems(menuItems)
        actionSheet!!.setTouchOutsideCancelable(true)
        actionSheet!!.setOnItemClickListener(object : ActionSheet.OnItemClickListener {
            override fun onItemClick(index: Int) {
                when (index) {
                    0 -> {
                        adapter!!.remove(selectedPosition)

                        BaseDBUtils.deleteMsg(3, id)
                    }
                }
            }
        })
        actionSheet!!.showSheet()
    }

    /**
     * Receives the result of presenter.checkTaskPermission(). A value of 1 opens
     * TaskDetailActivity with taskInfo as the extra, 2 shows a toast and records the limit for
     * taskId in the database, and any other value does nothing.
     */
    override fun onTaskPermissionChecked(userLimit: Int) {
        when (userLimit) {
            1 -> {
                val intent = Intent(this, TaskDetailActivity::class.java)
                intent.putExtra("taskDetailInfo", taskInfo)
                Logger.e("任务消息列表传递任务数据：" + taskInfo)
                this.startActivity(intent)
            }
            2 -> {
                ToastUtils.showShort("该任务已失效")
                BaseDBUtils.setTaskLimit(taskId)

            }
        }
    }

    override val userId: String get() {
        return DataManager.userId.toString()
    }

    /**
     * Returns the id of the most recently tapped task, and throws if no row has been tapped yet or
     * if that id is null.
     */
    override val taskId: String get() {
        return taskInfo!!.id!!
    }

    /**
     * Runs on the main thread for every EventBusMessage. Only TASK_MESSAGE_NOTIFACTION_MESSAGE
     * values, cast to TaskMessage, are inserted at the top, and the list is shown even if it was
     * empty before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recive(message: EventBusMessage) {
        if (message.messageType == EventBusMessage.MESSAGE_TYPE.TASK_MESSAGE_NOTIFACTION_MESSAGE.value) {
            val message1 = message.messageValue as TaskMessage
            adapter!!.addData(0, message1)
            selectedPosition++
            adapter!!.notifyDataSetChanged()
            recycler_view.visibility = View.VISIBLE
            no_data_layout.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
