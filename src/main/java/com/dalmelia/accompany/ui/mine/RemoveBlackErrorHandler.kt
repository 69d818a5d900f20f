/*
 * Handles errors from the blacklist-removal request by showing the same failure toast as a
 * non-success response and logging the message under the removeBlack tag.
 */
package com.dalmelia.accompany.ui.mine

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

internal object RemoveBlackErrorHandler : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        onError(throwable)
    }

    private fun onError(e: Throwable) {
        ToastUtils.showShort("移除黑名单失败！")
        Log.e("removeBlack", e.message.toString())
    }
}
