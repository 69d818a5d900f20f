package com.dalmelia.accompany.ui.taskdetail.receive

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.Bond
import com.dalmelia.accompany.entity.TaskDetailsState

/**
 * Contract for the receive-side task detail screen. The view exposes its title, button text, item
 * count and status code as read-only values. The presenter handles loading, refreshing and the
 * button click.
 */
interface TaskDetailReceiveContract {

    interface ReceiveView : BaseView<ReceivePresenter> {

        fun getTitle(): String

        fun getButtonText(): String

        fun getItemCount(): Int

        fun getStatusCode(): Int

        fun showItems(data: List<MultiItemEntity>)

        fun showTaskDetails(state: TaskDetailsState)

        fun showBond(bond: Bond)

        fun showProgress()

        fun hideProgress()

        fun showMessage(message: String)

        fun refresh()

        fun close()
    }

    interface ReceivePresenter {

        fun onButtonClick()

        fun refreshData()

        fun loadTitle()

        fun loadDetails()

        fun loadDetailsById(id: String)

        fun loadState()

        fun loadStateById(id: String)

        fun loadProgress()

        fun loadCount()

    }

}
