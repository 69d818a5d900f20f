/*
 * Declares the view and presenter pair for a paged list of received tasks, where presenter results
 * come back only through the view callbacks.
 */
package com.dalmelia.accompany.ui.task.receive

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.TaskDetailInfo

interface TaskReceiveContract {
    interface TaskReceiveView: BaseView<ReceivePresenter> {
        fun onTaskDeleted()

        fun showTasks(tasks : List<TaskDetailInfo>)
        fun appendTasks(users : List<TaskDetailInfo>)

        fun getUserId() : Int

        fun showContent()

        fun showEmpty()


        fun showToast(msg : String)

        fun hideLoading()
    }

    interface ReceivePresenter {

        fun deleteReceivedTask(taskId : Int)

        /**
         * The page is sent as given, and any value above 1 makes the view append instead of
         * replace.
         */
        fun loadTasks(page : Int)
    }
}
