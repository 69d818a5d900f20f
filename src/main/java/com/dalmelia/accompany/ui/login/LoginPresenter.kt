/*
 * Sends the login screen's input to the server for SMS codes, registration, code or password
 * login, and password reset. When a login or registration succeeds, it stores the returned user
 * and session in DataManager and tells the view to continue. Each method reads the view's fields
 * into a parameter map and subscribes through ioToMain, so the callbacks run on the main thread.
 * On every path that stores a user, saveUser runs before view.autoLogin. register,
 * loginWithSmsCode and resetPassword pass their subscriptions to addDisposable, while sendSmsCode
 * and login do not.
 */
package com.dalmelia.accompany.ui.login

import android.annotation.SuppressLint
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.ui.common.BaseDisposableHolder
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.jiguang.push.JPushHelper

/**
 * Suppresses the lint warning for ignored Rx return values. Only the requests whose answers read
 * a fragment's fields are kept, so that dispose cancels them when its view goes.
 */
@SuppressLint("CheckResult")
class LoginPresenter(val view: LoginContract.LoginView) : BaseDisposableHolder(), LoginContract.LoginPresenter {

    /**
     * Changes no loading state. On a success code it shows a fixed toast; on any other code it
     * shows the server's message.
     */
    override fun sendSmsCode() {
        val map = HashMap<String, Any>().apply {
            put("phoneNumber", view.getPhoneNumber())
        }
        ApiClient.getApi().sendSmsCode(map).compose(RxSchedulers.ioToMain()).subscribe({ stringBaseResponse ->
            if (stringBaseResponse.code == Constants.CODE.SUCCESS)
                ToastUtils.showShort("验证码已下发成功！")
            else
                ToastUtils.showShort(stringBaseResponse.message)
        }) { throwable ->
            ToastUtils.showShort(throwable.message)
            Log.e("aaa", "error : " + throwable.message)
        }
    }


    /**
     * Sends the phone number, code, password and current location in one request.
     */
    override fun register() {
        val map = HashMap<String, Any>().apply {
            put("phoneNumber", view.getPhoneNumber())
            put("code", view.getVerificationCode())
            put("password", view.getPassword())
            // requireLocation is called again for each key, so each location value comes from its
            // own call.
            put("city", view.requireLocation().city)
            put("province", view.requireLocation().province)
            put("site", view.requireLocation().address)
            // longitude and latitude are sent under the keys "town" and "urow"
            put("town", view.requireLocation().longitude)
            put("urow", view.requireLocation().latitude)
        }
        // The success branch stores the user name, user, login flag, token and cid, then calls
        // autoLogin.
        addDisposable(ApiClient.getApi().register(map).compose(RxSchedulers.ioToMain()).subscribe({ userBaseResponse ->
            view.hideLoading()
            if (userBaseResponse.code == Constants.CODE.SUCCESS) {
                DataManager.setUserName(view.getPhoneNumber())
                // The !! assumes that a success response always carries data with a non-null cid.
                saveUser(userBaseResponse.data!!)
                DataManager.setIsLogin(true)
                DataManager.setUserName(view.getPhoneNumber())
                DataManager.setToken(userBaseResponse.data!!.token.toString())
                DataManager.setCid(userBaseResponse.data!!.cid!!)
                ToastUtils.showShort("注册成功！")
                view.autoLogin()
            }
            // This line sits outside the if, so the server message shows for every response,
            // including after the success toast.
            ToastUtils.showShort(userBaseResponse.message)
        }) { throwable ->
            view.hideLoading()
            ToastUtils.showShort(throwable.message)
            Log.e("aaa", "error : " + throwable.message)
        })
    }

    /**
     * Works like register but sends no password.
     */
    override fun loginWithSmsCode() {
        val map = HashMap<String, Any>().apply {
            put("phoneNumber", view.getPhoneNumber())
            put("code", view.getVerificationCode())
            put("city", view.requireLocation().city)
            put("province", view.requireLocation().province)
            put("site", view.requireLocation().address)
            put("town", view.requireLocation().longitude)
            put("urow", view.requireLocation().latitude)
        }


        addDisposable(ApiClient.getApi().codeLogin(map).compose(RxSchedulers.ioToMain()).subscribe({ loginBaseResponse ->
            view.hideLoading()
            if (loginBaseResponse.code == Constants.CODE.SUCCESS) {
                // If the response succeeds but has no user, the code falls through to the message
                // toast below.
                if (loginBaseResponse.data!!.user != null) {

                    saveUser(loginBaseResponse.data!!.user!!)
                    DataManager.setIsLogin(true)
                    DataManager.setNickname(loginBaseResponse.data!!.user!!.nickname.toString())
                    DataManager.setUserName(view.getPhoneNumber())
                    // The flag is set true here and cleared when the user's type is 1. For
                    // example, type 1 stores false and type 0 stores true.
                    DataManager.setCodeLogin(true)
                    DataManager.setToken(loginBaseResponse.data!!.user!!.token!!)
                    DataManager.setCid(loginBaseResponse.data!!.user!!.cid!!)
                    if (loginBaseResponse.data!!.user!!.type == 1) {
                        DataManager.setCodeLogin(false)
                    }
                    view.autoLogin()
                    // Returning here skips the message toast, so a successful login shows no
                    // toast.
                    return@subscribe
                }

            }
            ToastUtils.showShort(loginBaseResponse.message)
        }) {
            view.hideLoading()
            Log.e("codeLogin", "error : ${it.message}")
            showLoginFailure()
        })
    }

    /**
     * Unlike the other requests, this method shows the loading state itself. Its subscription is
     * not passed to addDisposable.
     */
    override fun login() {
        val map = hashMapOf<String, Any>()
        map["phoneNumber"] = view.getPhoneNumber()
        map["password"] = view.getPassword()
        view.showLoading()
        ApiClient.getApi().login(map).compose(RxSchedulers.ioToMain())
                .subscribe({ loginBaseResponse2 ->
                    if (loginBaseResponse2.code == Constants.CODE.SUCCESS) {
                        if (loginBaseResponse2.data!!.login != null) {
                            saveUser(loginBaseResponse2.data!!.login!!)
                            DataManager.setIsLogin(true)
                            DataManager.setUserName(view.getPhoneNumber())
                            DataManager.setToken(loginBaseResponse2.data!!.login!!.token!!)
                            DataManager.setCid(loginBaseResponse2.data!!.login!!.cid!!)
                            view.autoLogin()
                            return@subscribe
                        }
                    }
                    // Reached when the code is not a success or the response has no login data.
                    // The view is told that login failed and the server message is shown.
                    view.showLoginFailed()
                    ToastUtils.showShort(loginBaseResponse2.message)
                },
                        { e ->
                            view.showLoginFailed()
                            Logger.e("login error : ${e.message}")
                            showLoginFailure()
                        }
                )
    }

    /**
     * Both login error handlers share this fixed failure toast.
     */
    fun showLoginFailure() {
        ToastUtils.showShort("登录失败，稍后再试!")
    }


    /**
     * Sends the phone number, code and new password to the bindPhone endpoint. A success code
     * leads to autoLogin.
     */
    override fun resetPassword() {
        val map = HashMap<String, Any>().apply {
            put("phoneNumber", view.getPhoneNumber())
            put("code", view.getVerificationCode())
            put("password", view.getPassword())
        }
        addDisposable(ApiClient.getApi().bindPhone(map).compose(RxSchedulers.ioToMain()).subscribe({ bindPhoneResponse ->
            if (bindPhoneResponse.code == Constants.CODE.SUCCESS) {
                view.autoLogin()
            } else {
                // On a non-success code or an error, onResetPasswordFailed is called instead of
                // autoLogin.
                view.onResetPasswordFailed()
            }
            // The server message shows for both outcomes, and loading is hidden afterwards.
            ToastUtils.showShort(bindPhoneResponse.message)
            view.hideLoading()
        }) { throwable ->
            view.hideLoading()
            view.onResetPasswordFailed()
            ToastUtils.showShort(throwable.message)
            Log.e("aaa", "error : " + throwable.message)
        })
    }

    /**
     * The subscription to DataManager.put has an empty consumer and is not tracked. The user id is
     * stored and also set, as a string, as the push alias.
     */
    private fun saveUser(user: User) {
        DataManager.put(user).compose(RxSchedulers.ioToMain()).subscribe {}
        DataManager.putUserId(user.id)
        JPushHelper.setAlias("${user.id}")
    }
}
