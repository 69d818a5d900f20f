/*
 * Singleton RxJava consumer that writes each received response to Logger2 with a fixed prefix.
 */
package com.dalmelia.accompany.ui.trade.gift

import com.dalmelia.accompany.vo.BaseResponse
import io.reactivex.functions.Consumer
import com.ralmevia.mvp.Logger2

object LogResponseConsumer : Consumer<BaseResponse<*>> {
    override fun accept(t: BaseResponse<*>) {
        logResponse(t)
    }

    private fun logResponse(list: BaseResponse<*>) {
        // The message text comes from the response's string form.
        Logger2.log("aaa, $list")
    }

}
