/*
 * Declares the presenter and view contract for paged release history: the presenter loads a page
 * and the view shows the result.
 */
package com.dalmelia.accompany.ui.release

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView

interface HistoryContract {

    interface Presenter {
        fun loadHistory(page: Int)
    }

    interface View2 : BaseView<Presenter> {
        fun showLoadError()

        fun showEmpty()

        fun setItems(items: List<MultiItemEntity>)

        fun showContent()

        /**
         * Adds items after those already shown. It is used for pages after the first.
         */
        fun appendItems(items: List<MultiItemEntity>)
    }

}
