/*
 * Pairs a view that displays bank cards with a callback that loads the list or deletes a card by
 * id.
 */
package com.dalmelia.accompany.ui.withdrawals

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.BankCard

interface BankCardContract {

    interface BankCardListView : BaseView<BankCardCallback?> {

        fun showBankCards(bankCards: List<BankCard>)
    }

    interface BankCardCallback {
        fun deleteBankCard(id: String)

        fun loadBankCards()
    }
}
