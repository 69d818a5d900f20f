/*
 * Pairs a presenter's withdraw action with a view that supplies amount, bank name, card id and
 * password, clears the password and reports success.
 */
package com.dalmelia.accompany.ui.withdrawals

import com.ralmevia.mvp.BaseView

interface WithdrawalContract {

    interface WithdrawalPresenter{
        fun withdraw()
    }

    interface WithdrawalView : BaseView<WithdrawalPresenter?> {

        fun getMoney():String

        fun getBankName(): String

        fun clearPasswordInput()

        fun getCardId(): Int

        fun onWithdrawSucceeded()

        fun getPassword():String

    }

}
