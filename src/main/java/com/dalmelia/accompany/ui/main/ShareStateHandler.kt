/*
 * Receives the share-state update response; it reads the response code and takes no other action.
 */
package com.dalmelia.accompany.ui.main

import com.dalmelia.accompany.vo.BaseResponse
import io.reactivex.functions.Consumer

object ShareStateHandler : Consumer<BaseResponse<Any>> {
    override fun accept(t: BaseResponse<Any>) {
        t.code
    }

}
