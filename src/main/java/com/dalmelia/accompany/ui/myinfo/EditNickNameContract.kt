/*
 * Pairs the nickname view and presenter: the presenter reads getNick and getUserId, then calls
 * finishWithResult or hideLoading.
 */
package com.dalmelia.accompany.ui.myinfo

import com.ralmevia.mvp.BaseView

interface EditNickNameContract {

    interface View2 : BaseView<Presenter> {

        fun finishWithResult()

        fun getNick(): String

        fun getUserId(): Int

        fun hideLoading()
    }

    interface Presenter {

        fun updateNick()
    }
}
