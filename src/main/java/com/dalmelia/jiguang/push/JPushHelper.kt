package com.dalmelia.jiguang.push

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.Utils

/**
 * Binds this device to a push alias. The push service answers through MyJPushMessageReceiver,
 * which hands the result to PushCallbackManager.
 */
object JPushHelper {
    private var sequence = 0

    fun setAlias(alias: String) {
        JPushInterface.setAlias(Utils.getApp(), ++sequence, alias)
    }
}
