package com.dalmelia.accompany.ui.myinfo

import com.ralmevia.mvp.BaseView
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.entity.User

interface MyInfoContract {
    /**
     * The view exposes each profile field as a getter.
     */
    interface View2 : BaseView<Presenter> {

        fun getAvatarUrl(): String

        fun getCity(): String

        fun getAge(): Int

        fun getMobile(): String

        fun getNickName(): String

        fun getRegion(): String

        fun getHobby(): String

        fun getSignature(): String

        fun getStatus(): String

        fun getBirthday(): String

        fun getJob(): String

        /**
         * Location is the only nullable field. The other getters must return a value.
         */
        fun getLocation(): MyLocation?

        fun showUserInfo(user: User)

        fun hideLoading()
    }

    interface Presenter {

        fun getView()

        fun updateInfo(field: String)

        fun loadUserInfo()

        fun showLoading()

        fun hideLoading()
    }
}
