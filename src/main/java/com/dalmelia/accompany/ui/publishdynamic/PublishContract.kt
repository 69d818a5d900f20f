/*
 * Ties the publish screen to its presenter: the presenter exposes publish(), and the view supplies
 * the user id, content and media fields, and receives the success callback.
 */
package com.dalmelia.accompany.ui.publishdynamic

import com.ralmevia.mvp.BaseView

interface PublishContract {


    interface Presenter {

        fun publish()
    }

    interface PublishView : BaseView<Presenter> {

        fun onPublishSuccess()

        fun getAppUserId(): Int

        fun getImagesPath(): String

        fun getVideoPath(): String

        fun getVideoName(): String

        fun getContent(): String

    }
}
