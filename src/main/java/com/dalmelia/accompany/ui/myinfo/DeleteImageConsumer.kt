/*
 * Receives the delete-image response from UserInfoPresenter.deleteImage and compares its code with
 * Constants.CODE.SUCCESS, taking no action in either branch.
 */
package com.dalmelia.accompany.ui.myinfo

import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import io.reactivex.functions.Consumer

internal object DeleteImageConsumer : Consumer<BaseResponse<String>> {

    override fun accept(response: BaseResponse<String>) {
        if (response.code == Constants.CODE.SUCCESS) {

        } else {
        }
    }
}
