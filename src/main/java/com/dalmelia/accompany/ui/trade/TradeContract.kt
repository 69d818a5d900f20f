/*
 * Pairs a presenter that loads five kinds of trade records with a view that receives each kind as
 * a list of Trade, or an error message when loading fails.
 */
package com.dalmelia.accompany.ui.trade

import com.dalmelia.accompany.entity.Trade
import com.ralmevia.mvp.BaseView

interface TradeContract {
    interface Presenter {
        fun loadTaskTrades()
        fun loadChargeTrades()
        fun loadMemberChargeTrades()
        fun loadGiftTrades()
        fun loadWithdrawalTrades()
    }
    interface TradeView : BaseView<Presenter?> {
        fun showTaskTrades(tasks: ArrayList<Trade>)
        fun showChargeTrades(charges: ArrayList<Trade>)
        fun showMemberChargeTrades(charges: ArrayList<Trade>)
        fun showGiftTrades(gifts: ArrayList<Trade>)
        fun showWithdrawalTrades(withdrawal: ArrayList<Trade>)
        fun showError(msg: String)
    }
}
