package com.dalmelia.accompany.ui.withdrawals

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.BankCard

interface InputPasswordContract {

    /**
     * The view supplies the card holder's name and card number, shows the card, reports errors and
     * enables the submit button again.
     */
    interface InputPasswordView : BaseView<InputPasswordCallback> {

        fun getRealName(): String

        fun getCardNumber(): String

        fun showBankCard(bankCard: BankCard)

        fun showError(password:String)

        fun onBankCardBound()

        fun enableSubmitButton()
    }

    interface InputPasswordCallback {
        fun bindBankCard()
    }
}
