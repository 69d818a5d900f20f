package com.dalmelia.accompany.ui.withdrawals

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.BankCard

interface InputPasswordContract {

    /**
     * The view supplies the amount and bank name, shows the chosen card, and can clear the typed
     * password.
     */
    interface InputPasswordView : BaseView<InputPasswordCallback> {

        fun getMoney(): String

        fun getBankName(): String

        fun showBankCard(bankCard: BankCard)

        fun showPassword(password:String)

        fun onWithdrawSucceeded()

        fun clearPassword()
    }

    interface InputPasswordCallback {
        fun onConfirm()
    }
}
