/*
 * Defines how the followed-users screen and its presenter work together: the presenter loads and
 * toggles follows, and the view supplies the ids and renders the results.
 */
package com.dalmelia.accompany.ui.myconcern

import com.ralmevia.mvp.BaseView
import com.dalmelia.base_module.entity.User

interface MyConcernContract {

    interface Presenter {

        fun loadConcerned()

        fun toggleConcern()
    }

    interface MyConcernView : BaseView<Presenter> {

        fun getUserId(): Int

        fun getConcernUserId(): Int

        fun showConcernedList(concernedList: List<User>)

        fun removeClickedItem(concernUserId: Int)

        fun showLoading()

        fun showError(message: String)

        fun hideLoading()
    }

}
