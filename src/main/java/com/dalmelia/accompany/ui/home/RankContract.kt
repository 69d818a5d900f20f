package com.dalmelia.accompany.ui.home

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.HomeMultiEntity

/**
 * Pairs the rank view with its presenter; the view also reports whether a load is running.
 */
interface RankContract {

    interface RankView : BaseView<RankPresenter> {

        fun showRanks(ranks: List<HomeMultiEntity>)

        fun hideLoading()
        fun setLoading(refreshing: Boolean)
        fun getUserId(): Int

        fun isLoading(): Boolean
        fun showMessage(message: String)
    }

    interface RankPresenter {

        fun loadHomeData()
        fun uploadLocation()
        fun dispose()
    }
}
