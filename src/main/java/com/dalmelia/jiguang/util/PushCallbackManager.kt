package com.dalmelia.jiguang.util

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushMessage

/**
 * Where the push service's operation results go: MyJPushMessageReceiver hands each alias result to [callbacks].
 */
object PushCallbackManager {

    interface Callbacks {
        fun handleAliasResult(context: Context, message: JPushMessage)
    }

    val callbacks: Callbacks = object : Callbacks {
        override fun handleAliasResult(context: Context, message: JPushMessage) {
            Log.i("PushCallbackManager", "alias result: $message")
        }
    }
}
