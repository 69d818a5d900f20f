package com.dalmelia.accompany.ui.message

import com.ralmevia.mvp.BaseView

/**
 * The detail view supplies the task id that the presenter's refresh and clear act on.
 */
interface DetailContract {
    interface View2 : BaseView<com.dalmelia.accompany.ui.message.DetailContract.Presenter> {
        fun getTaskId(): String
    }

    interface Presenter {
        fun refresh()
        fun clear()
    }
}
