/*
 * Loads the user's balance and bank card, submits withdrawals and sets the withdrawal password,
 * then reports each result to the view. Each method builds a HashMap of request parameters from
 * DataManager or the view's getters and calls ApiClient.api. The request runs through
 * RxSchedulers.ioToIo() and is then observed on the Android main thread, so the view callbacks and
 * toasts happen there. A success code leads to a view callback, and other codes show the server's
 * message. Stream errors are only printed. withdraw also checks two extra codes that open password
 * entry or password setup on the view.
 */
package com.dalmelia.accompany.ui.withdrawals

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.Balance
import com.dalmelia.accompany.entity.BankCard
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers

class WithdrawalPresenter(val view: WithdrawContract.View) : WithdrawContract.Presenter{
    override fun loadBalance() {
        val params = HashMap<String, Any>()
        params["id"] = DataManager.getUserId()

        ApiClient.api.getBalance(params)
                .compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { it: BaseResponse<List<Balance>> ->

                            if (it.code==Constants.CODE.SUCCESS){
                                // Only the first balance entry is shown, so this branch relies on
                                // the success response carrying a non-null, non-empty list.
                                view.showBalance(it.data!![0])
                            }else{

                                // On failure the view's balance is left unchanged and only the
                                // server message appears.
                                ToastUtils.showShort(it.message)
                            }


                        },
                        Throwable::printStackTrace
                )

    }

    override fun loadBankCard() {
        val params = HashMap<String, Any>()
        params["userId"] = DataManager.getUserId()

        ApiClient.api.getBankCards(params)
                .compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { it: BaseResponse<List<BankCard>> ->
                            if (it.code==Constants.CODE.SUCCESS){
                                // As with the balance, only the first card is used, and a null or
                                // empty list would throw here.
                                view.showBankCard(it.data!![0])
                            }else{
                                // Any non-success code is treated as having no card, so the view
                                // can show its empty state before the message.
                                view.showNoBankCard()
                                ToastUtils.showShort(it.message)
                            }


                        },
                        Throwable::printStackTrace
                )

    }

    override fun withdraw() {
        val params = HashMap<String, Any>()
        params["withdrawalMoney"] = view.getMoney()
        // The password is only sent when one was entered
        if (!view.getPassWord().isNullOrEmpty()) {
            // With no password, the key is missing from the request entirely rather than sent
            // empty.
            params["passWord"] = view.getPassWord()
        }
        params["bankMessageId"] = view.getBankMessageId()
        params["bankName"] = view.getBankName()

        ApiClient.api.withdraw(params)
                .compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if(it.code==Constants.CODE.SUCCESS){
                                // The view is notified before the server's message is shown as a
                                // long toast.
                                view.onWithdrawSucceeded()
                                ToastUtils.showLong(it.message)
                            }else if(it.code==10087){
                                view.openPasswordInput()
                            }else if(it.code==10086){
                                view.openSetWithdrawPassword()
                            } else {


                                ToastUtils.showShort(it.message)
                            }

                        },
                        Throwable::printStackTrace)

    }

    override fun setWithdrawPassword() {
        val params = HashMap<String, Any>()
        params["phoneNumber"] = view.getPhoneNumber()
        // This uses the same getPassWord() as withdraw, so whatever is entered is sent as the new
        // withdrawal password for the account tied to the phone number.
        params["withdrawPassword"] = view.getPassWord()


        ApiClient.api.resetWithdrawPassword(params)
                .compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (it.code==Constants.CODE.SUCCESS){
                                // Only the view is told. The withdrawal is not resubmitted here.
                                view.onWithdrawPasswordSet()

                            }else{

                                ToastUtils.showShort(it.message)
                            }


                        },
                        Throwable::printStackTrace
                )
    }
}
