/*
 * Takes input from the view or the stored user id, puts it in a request map and sends it through
 * ApiClient. RxSchedulers.ioToMain is applied to each call, and successful results go back to
 * RechargeView. The only state the presenter holds is view, so the four calls do not depend on one
 * another or on their order. On failure, submitCharge shows a toast with the error message, while
 * the other three calls only print the stack trace.
 */
package com.dalmelia.accompany.ui.recharge

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager

/**
 * 功能：充值界面
 */
class RechargePresenter(val view: RechargeContract.RechargeView) : RechargeContract.Presenter {

    override fun submitCharge() {
        // The user id comes from the view's text here, and orderType is always sent as 0.
        val params = HashMap<String, Any>().apply {
            put("userId", view.getUserIdText())
            put("totalAmount", view.getAmount())
            put("payForType", view.getChargeType())
            put("orderType", 0)
        }
        ApiClient.getApi().createChargeOrder(params).compose(RxSchedulers.ioToMain())
                .subscribe(
                        { response ->
                            if (response.code == Constants.CODE.SUCCESS) {
                                // The order data is passed to startPay in its string form.
                                view.startPay(response.data.toString())
                            } else {
                                ToastUtils.showShort(response.message)
                            }
                        },
                        {
                            it.printStackTrace()
                            // If the throwable has no message, the fixed fallback text is shown
                            // instead.
                            ToastUtils.showShort(it.message ?: "网络请求失败")
                        }
                )
    }

    override fun loadBalance() {
        // The id here comes from DataManager, not from the view.
        val params = HashMap<String, Any>().apply { put("id", DataManager.getUserId()) }
        ApiClient.getApi().queryBalance(params).compose(RxSchedulers.ioToMain())
                .subscribe(
                        { response ->
                            if (response.code == Constants.CODE.SUCCESS) {
                                // Only the first element of the returned data list is shown.
                                view.showBalance(response.data!![0])
                            } else {
                                ToastUtils.showShort(response.message)
                            }
                        },
                        { it.printStackTrace() }
                )
    }

    override fun loadMemberInfo() {
        val params = HashMap<String, Any>()
        params["id"] = DataManager.getUserId()
        ApiClient.getApi().queryMemberInfo(params).compose(RxSchedulers.ioToMain())
                .subscribe(
                        { response ->
                            if (response.code == Constants.CODE.SUCCESS) {
                                view.showDeposit(response.data.toString())
                            }
                        },
                        { it.printStackTrace() }
                )
    }

    override fun submitDeposit() {
        val params = HashMap<String, Any>().apply {
            put("id", DataManager.getUserId())
            // The same view getter feeds payForType in submitCharge but is sent here under "num".
            put("num", view.getChargeType())
        }
        ApiClient.getApi().createDeposit(params).compose(RxSchedulers.ioToMain())
                .subscribe(
                        { response ->
                            if (response.code == Constants.CODE.SUCCESS) {
                                // The deposit option is removed only on success; the returned order
                                // is paid by the chosen method.
                                view.startPay(response.data.toString())
                                view.removeDepositOption()
                            } else {
                                // This uses a long toast, unlike the short toasts in the other
                                // methods.
                                ToastUtils.showLong(response.message)
                            }
                        },
                        { it.printStackTrace() }
                )
    }
}
