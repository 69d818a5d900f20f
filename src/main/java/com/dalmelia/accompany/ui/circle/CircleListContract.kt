/*
 * Defines the circle list screen contract. The presenter refreshes, pages, follows, unfollows,
 * likes and deletes. The view renders or appends items, shows messages, toggles loading and
 * load-more state, and adjusts like counts and removed items. It also supplies the liked dynamic
 * id and the current user id.
 */
package com.dalmelia.accompany.ui.circle

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView

interface CircleListContract {
    interface View2 : BaseView<Presenter> {
        fun showItems(items: List<out MultiItemEntity>)

        fun showMessage(message: String)

        fun setLoadMoreEnabled(refreshing: Boolean)

        fun removeDeletedItem()

        fun showLoading()

        val likedDynamicId: Int

        val currentUserId: Int

        fun appendItems(items: List<out MultiItemEntity>)

        fun finishRefreshing()

        fun hideLoading()

        fun incrementLikeCount()
    }

    interface Presenter {
        fun refresh()

        fun followUser(userId: String)

        fun loadPage(pageNo: Int)

        fun likeDynamic()

        fun unfollowUser(userId: String)

        fun deleteDynamic(dynamicId: Int)
    }
}
