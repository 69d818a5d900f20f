/*
 * Pairs the add-time dialog with its presenter: submit is expected to read back the unit, amount
 * and task id that the view exposes.
 */
package com.dalmelia.accompany.ui.taskdetail.publish.addtime

import com.ralmevia.mvp.BaseView

interface AddTimeContract {
    interface AddTimePresenter {
        fun submit()

    }

    interface AddTimeView : BaseView<AddTimePresenter> {
        val unit: String

        val amount: Double

        val taskId: Int

    }
}
