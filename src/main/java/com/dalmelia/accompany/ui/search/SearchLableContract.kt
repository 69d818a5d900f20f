/*
 * Declares a search contract: a presenter with a single searchTasks entry point, and a view that
 * shows loading, empty, error and result states. The view also supplies the query inputs (sex
 * limit, online/offline mode, sort type and keyword), so a presenter can pull them when building a
 * request.
 */
package com.dalmelia.accompany.ui.search

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView

interface SearchLableContract {
    interface SearchLablePresenter {
        /**
         * 加载数据
         */
        fun searchTasks()
    }

        interface SearchLableView : BaseView<SearchLablePresenter> {
        /**
         * 显示错误信息
         */
        fun showError(msg: String)

        fun showEmptyView()

        /**
         * 显示加载中
         */
        fun showLoading()

        /**
         * 显示搜索结果
         */
        fun showResults(data: List<MultiItemEntity>)

        fun hideLoading()

        fun hideEmptyView()

        /**
         * 获取性别限制
         */
        fun getSexLimit(): Int

        /**
         * 获取线上/线下模式
         */
        fun getOnlineType(): Int

        /**
         * Sort type, sent as sorts.
         */
        fun getSortType(): Int

        /**
         * 获取搜索关键词
         */
        fun getKeyword(): String
    }
}
