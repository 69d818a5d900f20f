/*
 * Toasts the outcome of a completed send-code request from
 * PasswordResetPresenter.sendVerificationCode, using a fixed text when the code is success.
 */
package com.dalmelia.accompany.ui.myinfo

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import io.reactivex.functions.Consumer

internal object SendCodeSuccessConsumer : Consumer<BaseResponse<Any>> {

    override fun accept(response: BaseResponse<Any>) {
        if (response.code == Constants.CODE.SUCCESS) {
            ToastUtils.showShort("验证码已下发成功！")
        } else {
            // Any other code shows the message field returned by the server.
            ToastUtils.showShort(response.message)
        }
    }
}
