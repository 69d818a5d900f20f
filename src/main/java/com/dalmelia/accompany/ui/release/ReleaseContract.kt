/*
 * Pairs the release screen's presenter with its view. The view supplies the user id that goes into
 * history requests, and it receives item lists, category lists, loading and errors.
 */
package com.dalmelia.accompany.ui.release

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView

interface ReleaseContract {

    interface Presenter {
        fun loadData()
        fun loadCategory(categoryId: Int)
    }

    interface View2 : BaseView<Presenter> {

        fun getAppUserId():Int

        fun showItems(items: List<MultiItemEntity>)

        fun showCategories(items: List<MultiItemEntity>)

        fun showLoading()

        fun showError(msg: String)

    }

}
