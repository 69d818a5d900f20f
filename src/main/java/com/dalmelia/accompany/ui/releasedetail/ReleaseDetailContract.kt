package com.dalmelia.accompany.ui.releasedetail

import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.base_module.entity.MyLocation
import com.ralmevia.mvp.BaseView

/**
 * MVP contract pairing the release detail view with its presenter.
 */
interface ReleaseDetailContract {

    /**
     * The presenter reads the form fields through these getters.
     */
    interface ReleaseDetailView : BaseView<ReleaseDetailPresenter>{

        fun hideLoading()

        fun startPayment(payData: String)

        fun onTaskSubmitted()

        fun showTaskDetail(info: TaskDetailInfo)

        fun getPrice(): String

        fun getVideoPath(): String

        fun getPriceUnit(): String

        fun getVideoCover(): String

        fun getPayType(): Int

        fun getCategoryName(): String?

        fun getSexLimit(): Int

        fun getOfflineType(): Int

        fun getImagesPath(): String

        fun getLocation(): MyLocation?

        fun getTaskTitle(): String

        /**
         * Null for a custom category.
         */
        fun getCategoryIds(): Array<Int>?

        fun getTaskDescription(): String

        val currentUserId: Int

        fun getAgeLimit(): String

        fun getReleaseTaskId(): Int

        fun getTermOfValidity(): String
    }

    /**
     * Publishing, loading an edited task and a successful payment are forwarded from the view.
     */
    interface ReleaseDetailPresenter {

        fun publishTask()

        fun loadTaskDetail()

        fun onPaySucceeded()
    }
}
