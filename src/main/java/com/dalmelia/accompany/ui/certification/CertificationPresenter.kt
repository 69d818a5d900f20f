/*
 * Sends certification and payment-confirmation requests for the current user on a background
 * thread, then acts on the view on the main thread. submitCertification posts the user id, card
 * number and the view's payType. On success, types 1 and 2 pass the response data to startPayment,
 * and type 3 opens the info screen directly. onPaySuccess then confirms the payment with the
 * server. Every non-success response or error shows a toast.
 */
package com.dalmelia.accompany.ui.certification

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.functions.Consumer

/**
 * The Disposables that subscribe returns are not kept, so this annotation silences the lint
 * warning about ignoring them.
 */
@SuppressLint("CheckResult")
class CertificationPresenter(val view: CertificationContract.View2):  CertificationContract.Presenter {
    override fun submitCertification() {
        val params = HashMap<String, Any>()
        params["id"] = DataManager.getUserId()
        params["cardNo"] = view.getCardNo()
        // payType is read here and again in the success handler, so both reads must give the same
        // value.
        params["num"] = view.payType
        ApiClient.api.certify(params).compose(RxSchedulers.ioToMain())
            .subscribe(Consumer<BaseResponse<Any>> { response ->
                if (response.code == Constants.CODE.SUCCESS) {
                    // For example, payType 3 skips payment and opens the info screen at once,
                    // while any value other than 1 to 3 does nothing on success.
                    when (view.payType) {
                        1 -> {
                            view.startPayment(response.data.toString())
                        }
                        2 -> {
                            view.startPayment(response.data.toString())
                        }
                        3 -> {
                            view.openMyInfo()
                        }
                        else -> {
                        }
                    }
                } else {
                    ToastUtils.showShort(response.message)
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
                // Falls back to toString(), which includes the exception class name, when the
                // message is null.
                ToastUtils.showShort(it.message ?: it.toString())
            })
    }

    override fun loadMoney() {
        ApiClient.api.money()
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer<BaseResponse<Any>> { response ->
                if (response.code == Constants.CODE.SUCCESS) {
                    view.showMoney(response.data.toString())
                } else {
                    ToastUtils.showShort(response.message)
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
                ToastUtils.showShort(it.message ?: it.toString())
            })
    }

    override fun onPaySuccess() {
        val params = HashMap<String, Any>()
        params["id"] = DataManager.getUserId()
        ApiClient.api.payResult(params)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer<BaseResponse<Any>> { response ->
                if (response.code == Constants.CODE.SUCCESS) {
                    view.openMyInfo()
                } else {
                    ToastUtils.showShort(response.message)
                    // Unlike the other failure paths, a rejected payment confirmation also closes
                    // the view.
                    view.closeView()
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
                ToastUtils.showShort(it.message ?: it.toString())
            })
    }
}
