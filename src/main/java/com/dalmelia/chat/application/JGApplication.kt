package com.dalmelia.chat.application

import android.content.Context
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.event.MessageEvent
import com.dalmelia.base_module.entity.EventBusMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chat module's start, called from App.onCreate: from then on every chat message that reaches
 * the logged-in user is posted as IM_MESSAGE, which badges the messages tab of MainActivity.
 */
object JGApplication {

    fun init(context: Context) {
        JMessageClient.registerEventReceiver(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        EventBus.getDefault().post(EventBusMessage().apply { messageType = EventBusMessage.MESSAGE_TYPE.IM_MESSAGE.value })
    }
}
