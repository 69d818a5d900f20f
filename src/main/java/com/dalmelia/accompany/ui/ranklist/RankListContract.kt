package com.dalmelia.accompany.ui.ranklist

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView

interface RankListContract {
    interface RankListView : BaseView<RechargeContract> {
        fun showRankList(data: List<MultiItemEntity>)
        fun showError(massage: String)
    }

    /**
     * Presenter side: each load has String and RankType overloads, and the activity calls only the
     * RankType ones.
     */
    interface RechargeContract {
        fun loadRank(expenseList: String)
        fun loadRichRank(expensePost: String)
        fun loadRank(rankType: RankType)
        fun loadRichRank(rankType: RankType)
    }
}
