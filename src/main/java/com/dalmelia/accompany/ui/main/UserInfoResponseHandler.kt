/*
 * Receives removeBlack responses and matches the code against Constants.CODE.SUCCESS; that branch
 * has no body, so no code leads to any effect.
 */
package com.dalmelia.accompany.ui.main

import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import io.reactivex.functions.Consumer

object UserInfoResponseHandler : Consumer<BaseResponse<Any>> {
    override fun accept(t: BaseResponse<Any>) {
        when (t.code) {
            Constants.CODE.SUCCESS -> {

            }
        }
    }
}
