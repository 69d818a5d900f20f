/*
 * Pairs a view that displays TimeLineModel entries with a presenter that loads them on request.
 */
package com.dalmelia.accompany.ui.taskprogress

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.vo.TimeLineModel

interface TaskProgressContract {

    interface TaskProgressPresenter {

        fun loadItems()
    }

    interface TaskProgressView : BaseView<TaskProgressPresenter> {

        fun showItems(items: List<TimeLineModel>)
    }
}
