/*
 * Contract pairing the task-detail screen with a presenter that loads one task's details by its
 * ID.
 */
package com.dalmelia.accompany.ui.taskdetail

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.TaskDetailsState

interface TaskDetailContract {

    interface TaskDetailView :
        BaseView<Presenter> {

        fun showDetails(details: TaskDetailsState)
        fun getProcessTaskId():String
    }

    interface Presenter {
        fun load()
    }
}
