/*
 * Defines the MVP contract for the personal-info screen. The view shows messages, loading state
 * and the row list, and the presenter loads, follows or unfollows a user by id.
 */
package com.dalmelia.accompany.ui.personalinformation

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView

interface PersonalInfoContract {
    interface PersonalInfoView : BaseView<PersonalInfoPresenter> {

        fun showMessage(message: String)

        fun showLoading()

        fun hideLoading()

        fun showList(list: List<MultiItemEntity>)
    }


    interface PersonalInfoPresenter {

        fun unfollowUser(userId: String)


        fun followUser(userId: String)

        fun loadUser(userId: String)
    }
}
