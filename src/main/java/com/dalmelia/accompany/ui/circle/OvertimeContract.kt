/*
 * Defines an overtime form contract. The view supplies the record id, task id, content, unit and
 * length, all as strings, and the presenter submits them.
 */
package com.dalmelia.accompany.ui.circle

import com.ralmevia.mvp.BaseView

interface OvertimeContract {
    interface View2 : BaseView<Presenter> {
        fun getId(): String

        fun getOvertimeUnit(): String

        fun getTaskId(): String

        fun getOvertimeContent(): String

        fun getOvertimeLength(): String
    }

    interface Presenter {
        fun submit()
    }
}
