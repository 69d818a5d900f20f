/*
 * Submits a withdrawal. The amount, password, card id and bank name read from the view are posted
 * to the API, and the reply is handled on the main thread. Success closes the screen, and any
 * other code clears the password for another try.
 */
package com.dalmelia.accompany.ui.withdrawals

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class WithdrawPresenter(val view: WithdrawalContract.WithdrawalView) : WithdrawalContract.WithdrawalPresenter {
    override fun withdraw() {
        val body: MutableMap<String, Any> = hashMapOf()
        body["withdrawalMoney"] = view.getMoney()
        body["passWord"] = view.getPassword()

        // The view's card id is sent under the bankMessageId key.
        body["bankMessageId"] = view.getCardId()
        body["bankName"] = view.getBankName()

        // The callbacks touch the view and show toasts, so observeOn moves them to the main thread
        // after the shared scheduler transformer. A stream error only prints its stack trace and
        // leaves the view unchanged.
        ApiClient.api
                .withdraw(body)
                .compose(RxSchedulers.ioToIo<BaseResponse<Any>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    when {
                        it.code == Constants.CODE.SUCCESS -> {
                            view.onWithdrawSucceeded()
                            ToastUtils.showLong(it.message)
                        }
                        else -> {
                            view.clearPasswordInput()
                            ToastUtils.showShort(it.message)
                        }
                    }
                }, Throwable::printStackTrace)
    }
}
