package com.dalmelia.accompany.ui.releasedetail

import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.base_module.entity.MyLocation
import com.ralmevia.mvp.BaseView

/**
 * MVP contract pairing the release detail view with its presenter.
 */
interface ReleaseDetailContract {

    /**
     * The presenter reads the form fields through these read-only properties.
     */
    interface ReleaseDetailView : BaseView<ReleaseDetailPresenter>{

        fun refreshDetail()

        fun showToast(msg: String)

        fun submitRelease()

        fun showTaskDetail(info: TaskDetailInfo)

        val money: String

        val contactPhone: String

        val address: String

        val description: String

        val taskStatus: Int

        val imageUrl: String?

        val duration: Int

        val price: Int

        val category: String

        val location: MyLocation?

        val taskType: String

        /**
         * Both the array and its elements may be null.
         */
        val imageIds: Array<Int?>?

        val userId: String

        val requestCode: Int

        val title: String

        val taskId: Int

        val startTime: String
    }

    /**
     * The lifecycle hooks and the publish click are forwarded from the view.
     */
    interface ReleaseDetailPresenter {

        fun onCreate()

        fun onDestroy()

        fun onPublishClicked()
    }
}
