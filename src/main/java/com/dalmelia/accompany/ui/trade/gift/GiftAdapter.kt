/*
 * RecyclerView adapter for GiftTrade rows using the item_trade_gift layout.
 */
package com.dalmelia.accompany.ui.trade.gift

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.GiftTrade

/**
 * The backing list starts empty, so no rows appear until data is given to the base adapter.
 */
class GiftAdapter : BaseQuickAdapter<GiftTrade, BaseViewHolder> (R.layout.item_trade_gift, ArrayList()) {

    override fun convert(helper: BaseViewHolder, trade: GiftTrade?) {

    }

}
