/*
 * The view supplies the user and task ids, and the result of checkTaskPermission comes back as an
 * integer through onTaskPermissionChecked.
 */
package com.dalmelia.accompany.ui.message

import com.ralmevia.mvp.BaseView

interface TaskMessageContract {
    interface View2 : BaseView<Presenter> {
        fun onTaskPermissionChecked(userLimit: Int)
        val userId: String
        val taskId: String
    }

    interface Presenter {
        fun checkTaskPermission()
    }
}
