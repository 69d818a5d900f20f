/*
 * Turns a failed user-info load from UserInfoPresenter.loadUserInfo into a toast and a Logger
 * error entry.
 */
package com.dalmelia.accompany.ui.myinfo

import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.base_module.Constants
import io.reactivex.functions.Consumer

internal object UserInfoErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // A null message makes ?.contains yield null, which is not true, so the general failure
        // toast is shown.
        if (throwable.message?.contains(Constants.CODE.TIMEOUT) == true) {
            ToastUtils.showShort("服务器连接失败！")
        } else {
            ToastUtils.showShort("获取用户信息失败！")
        }
        Logger.e(throwable.message)
    }
}
