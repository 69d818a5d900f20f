/*
 * Shows the system messages passed in the launching intent, in reverse of their order there.
 * Messages that arrive over EventBus are inserted at the top of the list. A long press lets the
 * user delete a message through an action sheet. onCreate fills the adapter and registers for
 * events, and onDestroy unregisters. A long press stores the row in selectedPosition and passes
 * the message id to showActionSheet, whose delete entry removes that row from the adapter and the
 * stored record from the database.
 */
package com.dalmelia.accompany.ui.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.widget.ActionSheet
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.base_module.database.SystemMessage
import com.dalmelia.base_module.entity.EventBusMessage

import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.activity_systemmessage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SystemMessageActivity : BaseActivity() {
    private var actionSheet: ActionSheet? = null
    private var menuItems: ArrayList<String>? = null
    private var adapter: SystemMessageAdapter? = null
    /**
     * Row index of the last long-pressed message, read when the delete entry is chosen, so it must
     * stay aligned with the adapter as rows are inserted above it.
     */
    private var selectedPosition: Int = 0
    private val tag = javaClass.simpleName
    private var messages: ArrayList<SystemMessage>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_systemmessage)
        toolbar!!.setText("系统消息")
        messages = intent.getParcelableArrayListExtra("data")
        adapter = SystemMessageAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view!!.adapter = adapter
        // Reversing in place puts the last entry of the extra at the top; the null check covers a
        // missing extra.
        if (null != messages) Collections.reverse(messages)
        // A null or empty list shows the empty-state layout instead of the recycler.
        if (null != messages && messages!!.size > 0) {
            recycler_view.visibility = View.VISIBLE
            no_data_layout.visibility = View.GONE
            adapter!!.setNewData(messages as List<Any>?)
        } else {
            recycler_view.visibility = View.GONE
            no_data_layout.visibility = View.VISIBLE
        }
        menuItems = ArrayList()
        menuItems!!.add("删除")
        EventBus.getDefault().register(this)
        // The id comes from the row's own SystemMessage; returning true consumes the long press.
        adapter!!.setOnItemLongClickListener { adapter, view, position ->
            selectedPosition = position
            val item = adapter!!.getItem(position)
            val message = item as SystemMessage
            val id = message.id
            showActionSheet(id)
            true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recive(message: EventBusMessage) {
        // Events of any other type are ignored.
        if (message.messageType == EventBusMessage.MESSAGE_TYPE.SYSTEM_MESSAGE_NOTIFACTION_MESSAGE.value) {
            val systemMessage = message.messageValue as SystemMessage
            adapter!!.addData(0, systemMessage)
            // Inserting at index 0 shifts every row down by one, so a pending selection at 2
            // becomes 3 and a later delete still hits the same message.
            selectedPosition++
            adapter!!.notifyDataSetChanged()
            recycler_view.visibility = View.VISIBLE
            no_data_layout.visibility = View.GONE
        }
    }

    /**
     * `object` is the message id used for the database delete; a new sheet is built on each call.
     */
    private fun showActionSheet(`object`: Int) {
        actionSheet = ActionSheet(this)
        actionSheet!!.setCancelText("取消")
        actionSheet!!.setItems(menuItems)
        actionSheet!!.setTouchOutsideCancelable(true)
        actionSheet!!.setOnItemClickListener(object : ActionSheet.OnItemClickListener{
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> {
                        // Both steps use values captured at the long press: the row index and the
                        // message id.
                        adapter!!.remove(selectedPosition)
                        // 组1为 系统消息
                        BaseDBUtils.deleteMsg(1, `object`)
                    }
                }
            }
        })
        actionSheet!!.showSheet()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
