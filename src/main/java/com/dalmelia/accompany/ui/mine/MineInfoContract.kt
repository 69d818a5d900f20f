package com.dalmelia.accompany.ui.mine

import com.dalmelia.base_module.entity.User
import com.ralmevia.mvp.BaseView

/**
 * Presenter declares loading and display calls, and View2 requests the blacklist and removes users from it.
 */
interface MineInfoContract {
    interface Presenter: BaseView<View2> {
        fun loadData()
        fun showUserList(list: List<User>)
        fun showMessage(message:String)
        fun refreshUserInfo()
    }

    interface View2 {
        fun requestBlacklist()
        fun removeFromBlacklist(blackUserId: String)
    }
}
