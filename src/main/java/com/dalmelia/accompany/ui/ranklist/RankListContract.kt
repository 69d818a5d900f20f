package com.dalmelia.accompany.ui.ranklist

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView

interface RankListContract {
    interface RankListView : BaseView<RechargeContract> {
        fun showRankList(data: List<MultiItemEntity>)
        fun showError(massage: String)
    }

    /**
     * Presenter side: the rank loads take a RankType; follow and unfollow take a user id (the rank
     * adapter calls them).
     */
    interface RechargeContract {
        fun follow(expenseList: String)
        fun unfollow(expensePost: String)
        fun loadRank(rankType: RankType)
        fun loadRichRank(rankType: RankType)
    }
}
