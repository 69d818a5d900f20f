/*
 * Stateless RxJava consumer whose accept passes each BaseResponse to an empty onResponse, so a
 * success result has no effect.
 */
package com.dalmelia.accompany.ui.personalinformation

import com.dalmelia.accompany.vo.BaseResponse
import io.reactivex.functions.Consumer

/**
 * Ignores the response of a follow request.
 */
internal object NoOpResponseConsumerB : Consumer<BaseResponse<Any>> {
    override fun accept(response: BaseResponse<Any>) {
        onResponse(response)
    }

    fun onResponse(response: BaseResponse<Any>) {

    }
}
