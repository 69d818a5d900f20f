/*
 * Binds each Trade row in the trade lists: date, title, content and amount go into four text views
 * of the given item layout.
 */
package com.dalmelia.accompany.ui.trade

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Trade

/**
 * 明细界面／各个Fragment的adapter
 */
class TradeDetailAdapter(layoutResId: Int, data: MutableList<Trade>) :
    BaseQuickAdapter<Trade, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Trade) {
        helper.setText(R.id.text_transaction_time, item.date)
        helper.setText(R.id.text_title, item.title)
        // The item's content field fills the view with the balance id.
        helper.setText(R.id.text_balance, item.content)

        helper.setText(R.id.text_transaction_money, item.amount)

    }
}
