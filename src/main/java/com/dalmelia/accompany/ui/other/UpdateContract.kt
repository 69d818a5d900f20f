/*
 * Declares the view and presenter pair behind the settings screen. The presenter checks versions,
 * loads user info and saves tips, reading the view's three 1/0 tip states.
 */
package com.dalmelia.accompany.ui.other

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.VersionInfo

interface UpdateContract {
    interface UpdateView : BaseView<UpdatePresenter> {
        fun showVersionUpdate(retCode: Int, info: VersionInfo?)

        fun getAttentionTipsState(): Int

        fun getTaskTipsState(): Int

        fun getVipTipsState(): Int

        fun refreshUserTips()

        fun dismissLoading()
    }

    interface UpdatePresenter {
        fun checkVersion(retCode: Int, version: String, appCode: String)

        fun loadUserInfo()

        fun saveTipsSettings()
    }
}
