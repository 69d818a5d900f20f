package com.dalmelia.accompany.ui.home

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.HomeMultiEntity

/**
 * Pairs the rank view with its presenter; the view also reports paging state.
 */
interface RankContract {

    interface RankView : BaseView<RankPresenter> {

        fun showRanks(ranks: List<HomeMultiEntity>)

        fun showEmpty()
        fun setRefreshing(refreshing: Boolean)
        fun getUserId(): Int

        fun hasMore(): Boolean
        fun showMessage(message: String)
    }

    interface RankPresenter {

        fun loadRanks()
        fun loadMore()
    }
}
