/*
 * Loads the signed-in user's bank cards and deletes cards by id through the API. Each response is
 * handled on the main thread. A successful list goes to the view. A non-success code or a request
 * error is shown as a short toast with its message.
 */
package com.dalmelia.accompany.ui.withdrawals

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers

class WithdrawalsPresenter(val view:BankCardContract.BankCardListView) : BankCardContract.BankCardCallback {

    override fun loadBankCards(){
        val map = HashMap<String,Any>()
        map["userId"] = DataManager.getUserId()
        // observeOn moves the callbacks to the main thread, which they need because they call the
        // view and show toasts.
        ApiClient.getApi().getBankCardList(map)
            .compose(RxSchedulers.ioToIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            {
                    if (it.code == Constants.CODE.SUCCESS){
                        // A success response must carry data, since the !! throws when it is null.
                        view.showBankCards(it.data!!)
                    }else {
                        ToastUtils.showShort(it.message)
                    }
            },
            { it.printStackTrace()
                ToastUtils.showShort(it.message)})
    }

    override fun deleteBankCard(id:String) {
        val map = HashMap<String,Any>()
        map["id"] = id
        ApiClient.getApi().deleteBankCard(map)
            .compose(RxSchedulers.ioToIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A successful delete is not reported to the view, so the view is not told to
                // remove the card.
                if (it.code != Constants.CODE.SUCCESS){
                    ToastUtils.showShort(it.message)
                }
            },{
                it.printStackTrace()
                ToastUtils.showShort(it.message)
            })
    }
}
