/*
 * Pairs a presenter that loads gifts, props and balance and sends a gift or prop with a view that
 * supplies user IDs, the chosen item and count, and displays the results.
 */
package com.dalmelia.accompany.ui.taskdetail.publish.gift

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.Balance
import com.dalmelia.accompany.entity.GiftSelectable

interface GiftContract {
    interface Presenter {
        fun loadGifts()
        fun loadBalance()
        fun loadProps()
        fun sendGift()
        fun sendProp()
    }

    interface View2 : BaseView<GiftContract.Presenter> {

        fun getUserId(): Int

        fun getOtherUserId(): Int

        fun getSelectedGiftId(): Int

        fun getGiftNum(): Int

        fun showBalance(balance: Balance)

        fun showGiftList(giftList: List<GiftSelectable>)

        fun showPropList(propList: List<GiftSelectable>)
    }
}
