package com.dalmelia.accompany.ui.taskdetail.publish

import android.os.Bundle
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.Bond
import com.dalmelia.accompany.entity.TaskDetailsState

/**
 * Pairs the publish screen's presenter and view. The presenter drives loading and saving, and the
 * view renders and reports its current user id and task id.
 */
interface PublishContract {
    interface PublishPresenter {
        fun cancelTask()

        fun payTask(bundle: Bundle)

        fun followUser(userId: String)

        fun openTask()

        fun loadTaskState()

        fun loadData()

        fun loadTaskDetail()

        /**
         * Unfollows the given user.
         */
        fun unfollowUser(userId: String)

        fun payOvertime(bundle: Bundle)

        fun loadCancelBond()

        fun loadTakerInfo(userId: String)

        fun finishTask()

    }

    /**
     * Item lists accept any MultiItemEntity subtype, matching the multi-type adapter.
     */
    interface PublishView : BaseView<PublishPresenter> {
        fun hideLoading()

        fun reloadTaskDetail()

        fun showBond(bond: Bond)

        fun getTaskId(): Int

        fun showTaskState(response: TaskDetailsState)

        fun startPayment(payData: String)

        fun showItems(items: List<MultiItemEntity>)

        fun onTaskCancelled()

        fun getCurrentUserId(): Int

        fun appendItems(items: List<MultiItemEntity>)

        fun showLoadError(message: String)

    }
}
