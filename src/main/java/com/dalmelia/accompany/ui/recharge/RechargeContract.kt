/*
 * Pairs the recharge screen with its presenter: the view supplies the amount, user id and charge
 * type as strings, and receives the balance, deposit option and payment data in return.
 */
package com.dalmelia.accompany.ui.recharge

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.Balance

interface RechargeContract {
    interface RechargeView : BaseView<Presenter> {
        fun getChargeType(): String
        fun getAmount(): String
        fun showBalance(balance: Balance)
        fun startPay(data: String)
        fun getUserIdText(): String
        fun showDeposit(money: String)
        fun removeDepositOption()
    }

    interface Presenter {
        fun loadMemberInfo()
        fun submitCharge()
        fun submitDeposit()
        fun loadBalance()
    }
}
