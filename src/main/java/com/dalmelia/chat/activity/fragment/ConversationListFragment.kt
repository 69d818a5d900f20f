/*
 * Builds one list from two sources: three boxes of push messages read through BaseDBUtils and the
 * JMessage conversation list, redrawn in full by refresh(). refresh() runs on resume, on every
 * chat MessageEvent and on MainActivity's push broadcast, so any change to a source reloads
 * everything. A tap on a box posts an EventBusMessage carrying its freshly loaded rows, and a tap
 * on a conversation starts ChatActivity. The chat, EventBus and broadcast registrations are made
 * in onCreateView and undone in onDestroyView, which ties them to the view's lifetime.
 */
package com.dalmelia.chat.activity.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.model.Conversation
import com.dalmelia.base_module.database.BaseDBUtils
import com.dalmelia.base_module.database.GiftMessage
import com.dalmelia.base_module.database.SystemMessage
import com.dalmelia.base_module.database.TaskMessage
import com.dalmelia.base_module.entity.EventBusMessage
import com.dalmelia.base_module.entity.EventBusMessage.MESSAGE_TYPE
import com.dalmelia.chat.R
import com.dalmelia.chat.activity.ChatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The messages tab: first the system, task and gift push messages stored in the local database
 * (a tap opens their list through MainActivity), then the logged-in chat user's conversations,
 * latest first, each with its last message and time (a tap opens the chat).
 */
class ConversationListFragment : Fragment() {

    /** A box of stored push messages: its title, the event that opens its list, and its rows. */
    private class Box(val title: String, val open: MESSAGE_TYPE, val notified: MESSAGE_TYPE, val load: () -> ArrayList<*>)

    /**
     * The order here fixes the top rows: position 0 is the system box, 1 tasks and 2 gifts.
     * onBindViewHolder relies on boxRows keeping this order.
     */
    private val boxes = listOf(
            Box("系统消息", MESSAGE_TYPE.GOTO_SYS_MESSAGE, MESSAGE_TYPE.NOTIFY_GOTO_SYS_MESSAGE) { BaseDBUtils.getSystemMessage() },
            Box("任务消息", MESSAGE_TYPE.GOTO_TASK_MESSAGE, MESSAGE_TYPE.NOTIFY_GOTO_TASK_MESSAGE) { BaseDBUtils.getTaskMessage() },
            Box("礼物消息", MESSAGE_TYPE.GOTO_GIFT_MESSAGE, MESSAGE_TYPE.NOTIFY_GOTO_GIFT_MESSAGE) { BaseDBUtils.getGiftMessage() })
    private val adapter = ConversationAdapter()
    // MainActivity broadcasts this when a push message has been stored.
    private val pushReceiver = object : BroadcastReceiver() {
        // Each stored push message reloads the whole list.
        override fun onReceive(context: Context, intent: Intent) = refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_conversation_list, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // EventBus throws when one subscriber registers twice, so this call must stay paired with
        // the unregister in onDestroyView.
        JMessageClient.registerEventReceiver(this)
        EventBus.getDefault().register(this)
        context!!.registerReceiver(pushReceiver, IntentFilter("com.dalmelia.chat.RECEIVE_MESSAGE"))
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloads whenever the tab becomes visible again, for example on return from ChatActivity.
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        JMessageClient.unRegisterEventReceiver(this)
        EventBus.getDefault().unregister(this)
        context!!.unregisterReceiver(pushReceiver)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Any incoming chat message refreshes the list, whatever its conversation.
        refresh()
    }

    /** A tapped push notification shows this tab and opens the list of its box. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationOpened(message: EventBusMessage) {
        // Only the three NOTIFY_GOTO_* box types go on. The two posts below reach this method too,
        // and they stop here as long as their values differ from those types.
        val box = boxes.firstOrNull { it.notified.value == message.messageType } ?: return
        // The tab switch is posted before the box's own open event.
        EventBus.getDefault().post(EventBusMessage().apply { messageType = MESSAGE_TYPE.NOTIFY_GOTO_MESSAGE_FRAGMENT.value })
        openBox(box)
    }

    private fun refresh() {
        // Maps the boxes in order, so boxRows[i] always belongs to boxes[i].
        adapter.boxRows = boxes.map { it.load() }
        adapter.conversations = JMessageClient.getConversationList()
        adapter.notifyDataSetChanged()
    }

    private fun openBox(box: Box) {
        EventBus.getDefault().post(EventBusMessage().apply {
            messageType = box.open.value
            // Loads the rows again at tap time instead of reusing the adapter's copy, so the list
            // sent carries what is stored now.
            messageValue = box.load()
        })
    }

    private fun openChat(conversation: Conversation) {
        val intent = Intent(context, ChatActivity::class.java)
        // These three extras are exactly the ones ChatActivity reads in onCreate.
        intent.putExtra("conv_title", conversation.title)
        intent.putExtra("targetId", conversation.targetId)
        intent.putExtra("targetAppKey", conversation.targetAppKey)
        startActivity(intent)
    }

    /**
     * An inner class, so its rows can reach boxes, openBox and openChat.
     */
    private inner class ConversationAdapter : RecyclerView.Adapter<ConversationAdapter.Holder>() {
        var boxRows: List<ArrayList<*>> = emptyList()
        var conversations: List<Conversation> = emptyList()
        private val timeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val textName: TextView = view.findViewById(R.id.text_name)
            val textView: TextView = view.findViewById(R.id.text_view)
            val textTime: TextView = view.findViewById(R.id.text_time)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false))
        }

        /**
         * Box rows come first: 3 boxes and 5 conversations make 8 rows, at positions 0 to 7.
         */
        override fun getItemCount(): Int = boxRows.size + conversations.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            if (position < boxRows.size) {
                val box = boxes[position]
                // The newest stored message is the last row.
                val latest = boxRows[position].lastOrNull()
                // An empty box, or a row of any other type, shows blank content and time.
                val (content, time) = when (latest) {
                    is SystemMessage -> latest.messageContent to latest.time
                    is TaskMessage -> latest.messageContent to latest.time
                    is GiftMessage -> latest.messageContent to latest.time
                    else -> "" to ""
                }
                holder.textName.text = box.title
                holder.textView.text = content
                holder.textTime.text = time
                holder.itemView.setOnClickListener { openBox(box) }
                return
            }
            // Skips the box rows: with 3 boxes, position 4 shows conversations[1].
            val conversation = conversations[position - boxRows.size]
            holder.textName.text = conversation.title
            holder.textView.text = conversation.latestMessage?.let { ChatActivity.shownText(it) } ?: ""
            // lastMsgDate is taken as milliseconds since the epoch, which Date(Long) expects, and
            // printed as month-day hour:minute in the device locale.
            holder.textTime.text = timeFormat.format(Date(conversation.lastMsgDate))
            holder.itemView.setOnClickListener { openChat(conversation) }
        }
    }
}
