/*
 * Runs one JMessage single chat. onCreate finds or creates the conversation, registers for
 * incoming message events and fills the list. Every later change goes through refresh(), which
 * reloads all of the conversation's messages and scrolls to the newest. Text from the box and a
 * location returned by ChatLocationActivity both pass through send(Message), whose completion
 * callback refreshes the list. The conversation field is set once in onCreate and read with !!
 * everywhere after.
 */
package com.dalmelia.chat.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.content.LocationContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.api.BasicCallback
import com.dalmelia.chat.R
import com.dalmelia.chat.utils.ToastUtil
import com.dalmelia.map.ChatLocationActivity
import com.dalmelia.map.ChatNavigationLocationActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A single chat with the user in extra "targetId" (title in "conv_title", app key in
 * "targetAppKey"): the messages oldest first, a text box that sends, and a location button that
 * sends the place picked on ChatLocationActivity. A tapped location opens ChatNavigationLocationActivity.
 */
class ChatActivity : BaseActivity() {

    /**
     * Set once in onCreate; it is null only when both lookup and creation fail, and then the
     * screen finishes before any other use.
     */
    private var conversation: Conversation? = null
    private val adapter = MessageAdapter()
    private lateinit var recyclerView: RecyclerView
    private lateinit var editMessage: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        val targetId = intent.getStringExtra("targetId")
        val targetAppKey = intent.getStringExtra("targetAppKey")
        // Reuses a stored conversation with this user and app key, otherwise creates one.
        conversation = JMessageClient.getSingleConversation(targetId, targetAppKey)
                ?: Conversation.createSingleConversation(targetId, targetAppKey)
        if (conversation == null) {
            // No conversation without a logged-in chat user.
            ToastUtil.shortToast(this, "聊天未登录")
            finish()
            return
        }
        findViewById<TextView>(R.id.text_name).text = intent.getStringExtra("conv_title")
        findViewById<View>(R.id.image_back).setOnClickListener { finish() }
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        editMessage = findViewById(R.id.edit_message)
        findViewById<View>(R.id.btn_send).setOnClickListener { send() }
        findViewById<View>(R.id.btn_location).setOnClickListener {
            startActivityForResult(Intent(this, ChatLocationActivity::class.java), REQUEST_LOCATION)
        }
        // Message events are delivered to onEvent from here on; onDestroy removes the
        // registration.
        JMessageClient.registerEventReceiver(this)
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        JMessageClient.unRegisterEventReceiver(this)
    }

    /**
     * Rejects text that is blank after trimming, but sends the text untrimmed, so "  hi " goes out
     * with its spaces.
     */
    private fun send() {
        val text = editMessage.text.toString()
        if (text.trim().isEmpty()) {
            ToastUtil.shortToast(this, "不能发送空消息")
            return
        }
        send(conversation!!.createSendTextMessage(text))
        // The box clears right away; the outcome arrives later in the send callback.
        editMessage.setText("")
    }

    private fun send(message: Message) {
        // Attached before sendMessage so the result is reported. Success and failure both refresh,
        // and a non-zero code also shows the server's message.
        message.setOnSendCompleteCallback(object : BasicCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String?) {
                if (responseCode != 0) {
                    ToastUtil.shortToast(this@ChatActivity, responseMessage)
                }
                refresh()
            }
        })
        JMessageClient.sendMessage(message)
    }

    /** ChatLocationActivity answers 25 with the picked place. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs request 1, result code 25 and non-null data; missing coordinates default to 0.0
        // and "mapview" to 0.
        if (requestCode == REQUEST_LOCATION && resultCode == 25 && data != null) {
            send(conversation!!.createLocationMessage(data.getDoubleExtra("latitude", 0.0),
                    data.getDoubleExtra("longitude", 0.0), data.getIntExtra("mapview", 0), data.getStringExtra("street")))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Only messages whose sender's user name equals this chat's targetId refresh the list; the
        // conversation list handles the others.
        if (event.message.fromUser.userName == conversation!!.targetId) {
            refresh()
        }
    }

    private fun refresh() {
        // Replaces the whole list with every message of the conversation each time, rather than
        // appending.
        adapter.messages = conversation!!.allMessage
        adapter.notifyDataSetChanged()
        // Scrolls to the newest message; an empty list has no position to scroll to.
        if (adapter.messages.isNotEmpty()) {
            recyclerView.scrollToPosition(adapter.messages.size - 1)
        }
    }

    /**
     * Uses one row layout for every message; the row's gravity alone puts it on the left or the
     * right.
     */
    private class MessageAdapter : RecyclerView.Adapter<MessageAdapter.Holder>() {
        var messages: List<Message> = emptyList()

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val textName: TextView = view.findViewById(R.id.text_name)
            val textView: TextView = view.findViewById(R.id.text_view)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))
        }

        override fun getItemCount(): Int = messages.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val message = messages[position]
            val sender = message.fromUser.userName
            holder.textName.text = sender
            val content = message.content
            holder.textView.text = shownText(message)
            // Non-location rows get a null listener so that a recycled row does not keep an old
            // location's tap.
            holder.textView.setOnClickListener(if (content !is LocationContent) null else View.OnClickListener {
                it.context.startActivity(Intent(it.context, ChatNavigationLocationActivity::class.java)
                        .putExtra("LATITUDE", content.latitude)
                        .putExtra("LONGITUDE", content.longitude)
                        .putExtra("ADDRESS", content.address))
            })
            // My own messages on the right, the other side's on the left.
            (holder.itemView as LinearLayout).gravity =
                    if (sender == JMessageClient.getMyInfo()?.userName) Gravity.END else Gravity.START
        }
    }

    /**
     * shownText casts any non-location content to TextContent; a location without an address shows
     * an empty string.
     */
    companion object {
        private const val REQUEST_LOCATION = 1

        /** What a message shows in the chat and as a conversation's last message: its text, or a location's street. */
        fun shownText(message: Message): String = when (val content = message.content) {
            is LocationContent -> content.address ?: ""
            else -> (content as TextContent).text
        }
    }
}
