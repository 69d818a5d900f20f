/*
 * Binds a bank card. The stored user id, plus the card number and real name read from the view,
 * are posted to the API, and the reply is handled on the main thread. On success the view shows
 * the returned card. A failing code or a stream error re-enables submit so the user can retry.
 */
package com.dalmelia.accompany.ui.withdrawals

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.BankCard
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The Disposable returned by subscribe is not kept, so the lint warning for an ignored result is
 * suppressed for the whole class.
 */
@SuppressLint("CheckResult")
class BankCardPresenter(val view: InputPasswordContract.InputPasswordView) : InputPasswordContract.InputPasswordCallback {

    /**
     * 绑定银行卡
     */
    override fun bindBankCard() {
        val bodyMap = hashMapOf<String, Any>()
        bodyMap["userId"] = DataManager.userId
        bodyMap["bankNumber"] = view.getCardNumber()
        bodyMap["realName"] = view.getRealName()
        ApiClient.api.bindBankCard(bodyMap)
                .compose(RxSchedulers.ioToIo<BaseResponse<BankCard>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This toast appears for every reply, so with a failing code the message shows
                    // twice: here and through showError.
                    ToastUtils.showShort(it.message)
                    when {
                        it.code == Constants.CODE.SUCCESS -> {
                            view.onBankCardBound()
                            view.showBankCard(it.data!!)
                        }
                        else -> {
                            view.showError(it.message)
                            view.enableSubmitButton()
                        }
                    }
                }, {
                    view.enableSubmitButton()
                    ToastUtils.showShort(it.message)
                })

    }
}
