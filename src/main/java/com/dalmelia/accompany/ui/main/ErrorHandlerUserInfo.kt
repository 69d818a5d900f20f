/*
 * Handles failures of the user-info request by showing a short toast, then logging the message. It
 * picks the connection-failure text when the message contains Constants.CODE.TIMEOUT and the
 * general failure text otherwise.
 */
package com.dalmelia.accompany.ui.main

import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.base_module.Constants
import io.reactivex.functions.Consumer

object ErrorHandlerUserInfo : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // A null message makes this comparison false, so such errors get the general failure
        // toast.
        if (t.message?.contains(Constants.CODE.TIMEOUT) == true) {
            ToastUtils.showShort("服务器连接失败！")
        } else {
            ToastUtils.showShort("获取用户信息失败！")
        }
        Logger.e(t.message)
    }
}
