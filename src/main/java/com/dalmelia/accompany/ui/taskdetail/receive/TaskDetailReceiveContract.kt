package com.dalmelia.accompany.ui.taskdetail.receive

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.Bond
import com.dalmelia.accompany.entity.TaskDetailsState

/**
 * Contract for the receive-side task detail screen. The view exposes the give-up reason, taker id,
 * task id and current user id as read-only values. The presenter loads the task detail, state and
 * bond, and takes, starts, gives up or confirms the task and follows or unfollows the publisher.
 */
interface TaskDetailReceiveContract {

    interface ReceiveView : BaseView<ReceivePresenter> {

        fun getGiveUpReason(): String

        fun getTakerId(): String

        fun getTaskId(): Int

        fun getCurrentUserId(): Int

        fun showItems(data: List<MultiItemEntity>)

        fun showTaskDetails(state: TaskDetailsState)

        fun showBond(bond: Bond)

        fun onTaskGivenUp()

        fun onTaskFinishConfirmed()

        fun showMessage(message: String)

        fun refresh()

        fun hideLoading()
    }

    interface ReceivePresenter {

        fun loadBond()

        fun loadTaskState()

        fun startTask()

        fun giveUpTask()

        fun followUser(userId: String)

        fun confirmTaskFinished()

        fun unfollowUser(userId: String)

        fun applyForTask()

        fun loadTaskDetail()

    }

}
