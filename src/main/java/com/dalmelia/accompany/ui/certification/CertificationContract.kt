/*
 * Pairs the certification screen with its presenter: the view shows the fee, supplies the card
 * number and pay type, and starts payment; the presenter loads, submits and handles success.
 */
package com.dalmelia.accompany.ui.certification

import com.ralmevia.mvp.BaseView

interface CertificationContract {
    interface View2 : BaseView<Presenter> {
        fun showMoney(money: String)
        fun getCardNo(): String
        fun openMyInfo()
        fun closeView()
        fun startPayment(data: String)
        val payType: Int
    }

    interface Presenter {
        fun loadMoney()
        fun submitCertification()
        fun onPaySuccess()
    }
}
