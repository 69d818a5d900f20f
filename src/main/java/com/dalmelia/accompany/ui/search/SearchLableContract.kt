package com.dalmelia.accompany.ui.search

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView

/**
 * SearchLableActivity and SearchLablePresenterImpl implement SearchContract, not these interfaces.
 */
interface SearchLableContract {
    interface SearchLablePresenter {
        /**
         * 加载数据
         */
        fun loadCategories()
    }

        interface SearchLableView : BaseView<SearchLablePresenter> {
        /**
         * 显示错误信息
         */
        fun showError(msg: String)

        fun showKeywordCategory()

        /**
         * 显示加载中
         */
        fun showLoading()

        /**
         * 显示搜索结果
         */
        fun showResults(data: List<MultiItemEntity>)

        fun hideLoading()

        fun getKeyword()

        /**
         * 获取列数
         */
        fun getColumnCount(): Int

        /**
         * 列间距
         */
        fun getSpacingDp(): Int

        /**
         * Spacing in dp, like getSpacingDp.
         */
        fun getTopSpacingDp(): Int

        /**
         * 获取空页面提示语
         */
        fun getEmptyHint(): String
    }
}
