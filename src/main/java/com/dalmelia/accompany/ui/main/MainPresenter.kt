/*
 * Runs the main screen's network requests. Each method builds a parameter map, usually starting
 * from DataManager's stored user id, and calls ApiClient. It then switches threads with
 * RxSchedulers.ioToMain and sends the result to the view or to a standalone Consumer object. For
 * user info, code 10000 updates DataManager and stores the user, and the view is notified only
 * after that save reports true. Version results reach the view only for codes 10000 and 10002. No
 * subscription is kept, so these calls cannot be cancelled from here.
 */
package com.dalmelia.accompany.ui.main

import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.VersionInfo
import com.dalmelia.accompany.util.LogoutHelper
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager

class MainPresenter(private val view: MainContract.MainView) : MainContract.Presenter {

    fun getView(): MainContract.MainView = view


    /**
     * Requests the current user with the stored id and token.
     */
    override fun getUserInfo() {
        var params = HashMap<String, Any>()
        params["id"] = DataManager.getUserId()
        params["token"] = DataManager.getToken()
        ApiClient.getApi().getUserInfo(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<User>>())
                .subscribe({
                    Logger.e("respone : ${it.code}" )
                    // This branch dereferences data with !!; a missing body throws inside onNext,
                    // and RxJava then routes the error to ErrorHandlerUserInfo.
                    if (it.code == 10000) {
                        with(DataManager){
                            setNickname(it.data!!.nickname.toString())
                            // attentionState 1 triggers setBottomBarShare before the user is
                            // stored.
                            if (it.data!!.attentionState == 1) {
                                setBottomBarShare()
                            }
                            // put emits a Boolean save result, and the view is notified only when
                            // that result is true.
                            put(it.data!!)
                                    .compose(RxSchedulers.ioToMain())
                                    .subscribe({ result ->
                                        if (result){
                                            getView().onUserInfoSaved()
                                        }
                                    })
                        }
                    } else if (it.code == 10010) {
                        // Code 10010 shows a toast and logs out; any other code is ignored.
                        ToastUtils.showLong("登录失效，请重新登录！")
                        LogoutHelper.logout()
                    }
                }, ErrorHandlerUserInfo)
               }

    /**
     * Responses go to ShareStateHandler, and errors are logged by ShareErrorHandler.
     */
    override fun updateShareState(shareState: Int) {
        var params = HashMap<String, Any>()
        params["userId"] = DataManager.getUserId()
        params["shareState"] = shareState
        ApiClient.getApi().updateShareState(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe(ShareStateHandler, ShareErrorHandler)
    }


    /**
     * A response whose code equals Constants.CODE.SUCCESS has its message toasted by
     * ShareStateSuccessHandler.
     */
    override fun addBlack(blackPhone: String) {
        val params = HashMap<String, Any>()
        params["userId"] = DataManager.getUserId()
        params["phone"] = blackPhone
        Logger.e("userId: ${params["userId"]}")
        Logger.e("phone: ${params["phone"]}")
        ApiClient.getApi().addBlack(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe(ShareStateSuccessHandler, AddBlackErrorHandler)
    }

    /**
     * The argument is sent under the key blackUserId; responses go to UserInfoResponseHandler, and
     * errors are logged under the removeBlack tag.
     */
    override fun removeBlack(account: String) {
        val params = HashMap<String, Any>()
        params["userId"] = DataManager.getUserId()
        params["blackUserId"] = account
        ApiClient.getApi().removeBlack(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe(UserInfoResponseHandler, RemoveBlackErrorHandler)
    }

    override fun checkVersion(systype: Int, localVersion: String, apkCode: String) {
        val params = HashMap<String, Any>()
        params["systype"] = systype
        params["edition"] = localVersion
        params["apkcode"] = apkCode
        ApiClient.getApi().checkVersion(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<VersionInfo>>())
                .subscribe({
                               // For example, code 10002 calls onVersionChecked(10002, data),
                               // while code 500 only toasts the server message; the full response
                               // is logged in both cases.
                               if (it.code != 10000 && it.code != 10002) {
                                   ToastUtils.showShort(it.message)
                               } else {
                                   getView().onVersionChecked(it.code, it.data)
                               }
                           Logger.e("response:${it.toString()}")
                           }
                        , CheckVersionErrorHandler)
    }
}
