package com.dalmelia.accompany.ui.myinfo

import com.ralmevia.mvp.BaseView

interface EditTextContract {

    /**
     * The view supplies the phone number, password and verification code. The presenter handles
     * submission.
     */
    interface View2 : BaseView<Presenter> {

        fun onPasswordSet()

        fun onPasswordReset()

        fun getPhoneNumber(): String

        fun getPassword(): String

        fun getVerificationCode(): String

        fun hideLoading()

        fun enableConfirmButton()

    }

    interface Presenter {

        fun resetPassword()

        fun setPassword()

        fun sendVerificationCode()
    }
}
