package com.dalmelia.accompany.ui.message

import com.ralmevia.mvp.BaseView

/**
 * The detail view supplies the user id that the presenter's addToBlacklist and removeFromBlacklist act on.
 */
interface DetailContract {
    interface View2 : BaseView<com.dalmelia.accompany.ui.message.DetailContract.Presenter> {
        fun getBlackUserId(): String
    }

    interface Presenter {
        fun addToBlacklist()
        fun removeFromBlacklist()
    }
}
