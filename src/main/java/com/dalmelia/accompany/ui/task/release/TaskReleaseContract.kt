/*
 * Declares the two halves of a task-list screen: the presenter loads pages of tasks and deletes
 * tasks, and it reports each result back through the view's callbacks.
 */
package com.dalmelia.accompany.ui.task.release

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.TaskDetailInfo

interface TaskReleaseContract {
    interface TaskReleaseView : BaseView<TaskReleasePresenter> {
        fun showContent()
        fun showEmpty()
        fun hideLoading()
        fun showError(error: String)
        fun setTaskList(taskList: List<TaskDetailInfo>)
        fun appendTaskList(taskList: List<TaskDetailInfo>)
        fun onTaskDeleted()
        /**
         * The presenter sends this as the "id" parameter of every page request.
         */
        val ownerUserId: Int
    }

    interface TaskReleasePresenter {
        fun loadTasks(page: Int)
        fun deleteTask(taskId: Int)
    }
}
