package com.dalmelia.accompany.ui.circle

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView

interface CircleListContract {
    interface View2 : BaseView<Presenter> {
        /**
         * Items are MultiItemEntity so one adapter can show several row layouts, chosen by item
         * type.
         */
        fun showItems(items: List<out MultiItemEntity>)

        fun showMessage(message: String)

        fun setRefreshing(refreshing: Boolean)

        fun showEmptyView()

        fun finishLoading()

        val currentPage: Int

        val pageSize: Int

        fun appendItems(items: List<out MultiItemEntity>)

        fun refreshData()

        fun scrollToTop()

        fun loadMore()
    }

    interface Presenter {
        fun refresh()

        fun searchItems(keyword: String)

        fun loadPage(pageNo: Int)

        fun loadNextPage()

        fun selectItem(type: String)

        fun removeItem(position: Int)
    }
}
