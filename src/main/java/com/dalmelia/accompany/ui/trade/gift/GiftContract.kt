/*
 * Pairs a gift-loading presenter with a view that supplies the user id for the request.
 */
package com.dalmelia.accompany.ui.trade.gift

import com.ralmevia.mvp.BaseView

interface GiftContract {

    interface Presenter {
        fun loadGifts()
    }

    interface View : BaseView<Presenter> {
        val userId: Int
    }
}
