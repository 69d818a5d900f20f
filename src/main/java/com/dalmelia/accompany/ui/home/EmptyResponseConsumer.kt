/*
 * Ignores any BaseResponse it receives; uploadLocation uses it as its no-op success handler.
 */
package com.dalmelia.accompany.ui.home

import com.dalmelia.accompany.vo.BaseResponse
import io.reactivex.functions.Consumer

object EmptyResponseConsumer : Consumer<BaseResponse<Any>> {
    override fun accept(t: BaseResponse<Any>) {
    }

}
