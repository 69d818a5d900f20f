/*
 * Declares the login screen's view and presenter pair. LoginView supplies form input and location
 * and shows loading, failure and auto-login states. LoginPresenter exposes the login,
 * registration, SMS-code and password-reset actions plus dispose.
 */
package com.dalmelia.accompany.ui.login

import com.ralmevia.mvp.BaseView
import com.dalmelia.base_module.entity.MyLocation

interface LoginContract {
    interface LoginView : BaseView<LoginPresenter> {
        fun getPhoneNumber(): String
        fun getPassword(): String
        fun showLoading()
        fun showLoginFailed()
        fun autoLogin()
        fun requireLocation(): MyLocation
        fun getVerificationCode(): String
        fun onResetPasswordFailed()
        fun hideLoading()
    }

    interface LoginPresenter {
        fun resetPassword()
        fun login()
        fun sendSmsCode()
        fun loginWithSmsCode()
        fun register()
        fun dispose()
    }
}
