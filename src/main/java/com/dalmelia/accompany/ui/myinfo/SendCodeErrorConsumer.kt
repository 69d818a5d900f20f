/*
 * Reports a failed send-code request from PasswordResetPresenter.sendVerificationCode by toasting
 * the throwable's message and logging it under the "getCode" tag.
 */
package com.dalmelia.accompany.ui.myinfo

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

internal object SendCodeErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        ToastUtils.showShort(throwable.message)
        Log.e("getCode", "error : " + throwable.message)
    }
}
