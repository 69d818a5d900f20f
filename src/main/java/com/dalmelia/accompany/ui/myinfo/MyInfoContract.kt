/*
 * Declares the profile screen contract. The view exposes each profile field through a getter so
 * the presenter can collect them when saving, and it receives a loaded User through showUserInfo.
 * The presenter loads and saves the profile, deletes an image or the video, and updates the
 * avatar.
 */
package com.dalmelia.accompany.ui.myinfo

import com.ralmevia.mvp.BaseView
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.entity.User

interface MyInfoContract {
    interface View2 : BaseView<Presenter> {

        fun getOccupation(): String

        fun getWeight(): String

        fun getCurrentUserId(): Int

        fun getHeight(): String

        fun getImagePaths(): String

        fun getVideoPath(): String

        fun getEmail(): String

        fun getQqNumber(): String

        fun getVideoName(): String

        fun getIntroduction(): String

        fun getAvatarUrl(): String

        /**
         * This is the only nullable getter, so callers must handle a missing location.
         */
        fun getLocation(): MyLocation?

        fun showUserInfo(user: User)

        fun hideLoading()
    }

    interface Presenter {

        fun saveUserInfo()

        fun deleteImage(imagePath: String)

        fun loadUserInfo()

        fun deleteVideo()

        fun updateAvatar()
    }
}
