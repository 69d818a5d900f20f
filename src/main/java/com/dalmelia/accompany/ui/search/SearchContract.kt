/*
 * Pairs a search view, which supplies the keyword and shows category results, errors and loading,
 * with a presenter that loads categories.
 */
package com.dalmelia.accompany.ui.search

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.vo.Category

interface SearchContract {

    interface View2 : BaseView<Presenter> {

        fun getKeyword(): String

        fun showResults(data: List<Category>)

        fun showError(message: String)

        fun showKeywordCategory()

        fun showLoading()

        fun hideLoading()
    }

    interface Presenter {

        fun loadCategories()

    }

}
