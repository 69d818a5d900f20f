/*
 * Receives the avatar-update response from UserInfoPresenter.updateAvatar and ignores it without
 * reading any field.
 */
package com.dalmelia.accompany.ui.myinfo

import com.dalmelia.accompany.vo.BaseResponse
import io.reactivex.functions.Consumer

internal object EmptyResponseConsumer : Consumer<BaseResponse<Any>> {

    override fun accept(response: BaseResponse<Any>) {

    }
}
