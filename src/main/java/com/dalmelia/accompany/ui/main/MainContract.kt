/*
 * Links the main screen's view to its presenter: the presenter sends the network requests and
 * reports back only through onUserInfoSaved and onVersionChecked.
 */
package com.dalmelia.accompany.ui.main

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.VersionInfo

interface MainContract {
    interface MainView : BaseView<Presenter> {
        fun onUserInfoSaved()
        /**
         * code is the server's response code passed through unchanged, and versionInfo may be
         * null.
         */
        fun onVersionChecked(code: Int, versionInfo: VersionInfo?)

    }

    interface Presenter {
        fun getUserInfo()
        fun updateShareState(shareState: Int)
        fun checkVersion(systype: Int, localVersion : String, apkCode : String)
        fun addBlack(blackPhone: String)
        fun removeBlack(blackPhone: String)
    }
}
