/*
 * Handles addBlack responses: when the code equals Constants.CODE.SUCCESS it toasts the server's
 * message. Any other code gives the user no feedback.
 */
package com.dalmelia.accompany.ui.main

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import io.reactivex.functions.Consumer

object ShareStateSuccessHandler : Consumer<BaseResponse<Any>> {
    override fun accept(response: BaseResponse<Any>) {
        if (response.code == Constants.CODE.SUCCESS) {
            ToastUtils.showShort(response.message)
        }
    }

}
