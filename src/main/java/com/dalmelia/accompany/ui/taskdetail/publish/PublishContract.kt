package com.dalmelia.accompany.ui.taskdetail.publish

import android.os.Bundle
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.Bond
import com.dalmelia.accompany.entity.TaskDetailsState

/**
 * Pairs the publish screen's presenter and view. The presenter drives loading and saving, and the
 * view renders and reports its count and status.
 */
interface PublishContract {
    interface PublishPresenter {
        fun save()

        fun saveState(bundle: Bundle)

        fun saveDraft(orderId: String)

        fun start()

        fun stop()

        fun loadData()

        fun detach()

        /**
         * Overload of start() for a specific task.
         */
        fun start(taskId: String)

        fun restoreState(savedInstanceState: Bundle)

        fun onResume()

        fun publish(taskId: String)

        fun refresh()

    }

    /**
     * Item lists accept any MultiItemEntity subtype, matching the multi-type adapter.
     */
    interface PublishView : BaseView<PublishPresenter> {
        fun showProgress()

        fun hideProgress()

        fun showBond(bond: Bond)

        fun getStatus(): Int

        fun showTaskState(response: TaskDetailsState)

        fun showMessage(message: String)

        fun showItems(items: List<MultiItemEntity>)

        fun clearItems()

        fun getCount(): Int

        fun setItems(items: List<MultiItemEntity>)

        fun setTitle(title: String)

    }
}
