package com.dalmelia.accompany.ui.myinfo

import com.ralmevia.mvp.BaseView

interface EditTextContract {

    /**
     * The view supplies the title, hint and entered text. The presenter handles submission.
     */
    interface View2 : BaseView<Presenter> {

        fun showKeyboard()

        fun dismissFragment()

        fun getUserName(): String

        fun getHint(): String

        fun getText(): String

        fun hideLoading()

        fun saveText()

    }

    interface Presenter {

        fun getView()

        fun submitText()

        fun showLoading()
    }
}
