/*
 * Receives JPush operation callbacks and forwards only the alias result, to
 * PushCallbackManager.callbacks, ahead of the default handling, while tag, tag-check and
 * mobile-number results go straight to the superclass.
 */
package com.dalmelia.jiguang.receiver

import android.content.Context
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.dalmelia.jiguang.util.PushCallbackManager

/**
 * Description: 极光推送消息接收回调
 */
class MyJPushMessageReceiver : JPushMessageReceiver() {

    /**
     * tag更改回调
     */
    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onTagOperatorResult(context, jPushMessage)
    }

    /**
     * tag检查回调
     */
    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    /**
     * 别名处理回调
     */
    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        // Forwarded before super, so the handler sees the result first, and callbacks is read at
        // call time, so whatever handler is current then receives it.
        PushCallbackManager.callbacks.handleAliasResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    /**
     * 手机号处理回调
     */
    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

}
