/*
 * Talks to the backend for the view given to the constructor. It loads the current user's profile
 * into DataManager, checks whether a newer app version exists, and saves three notification flags
 * read from the view. Each request builds a string-keyed parameter map and sends it through
 * ApiClient on RxJava schedulers. The reply is handled on the main thread before calling back into
 * the view. Profile loading needs DataManager.userId and token to be set already, and a 10010
 * reply logs the user out.
 */
package com.dalmelia.accompany.ui.other

import android.os.Parcelable
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.LogoutHelper
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers

class OtherPresenter(val view: UpdateContract.UpdateView) : UpdateContract.UpdatePresenter {

    override fun loadUserInfo() {
        val params: MutableMap<String, Any> = HashMap()
        params["id"] = DataManager.userId
        params["token"] = DataManager.token
        ApiClient.getApi().getUserInfo(params)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == 10000) {
                         DataManager.nickname = response.data!!.nickname.toString()
                        // The profile is cached through DataManager.put as a Parcelable. The view
                        // refreshes its tips only when that write emits true, so a false result
                        // leaves the screen unchanged.
                        DataManager.put(response.data!! as Parcelable).compose(RxSchedulers.ioToMain()).subscribe { aBoolean ->
                            if (aBoolean) {
                                view.refreshUserTips()
                            }
                        }
                    } else if (response.code == 10010) {
                        // Code 10010 ends the session with a toast and logout. Any code other than
                        // 10000 or 10010 is ignored with no feedback.
                        ToastUtils.showLong("登录失效，请重新登录！")
                        LogoutHelper.logout()
                    }
                }) { throwable -> Log.e("aaa", throwable.message.toString()) }
    }

    override fun checkVersion(systype: Int, localVersion: String, apkCode: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["systype"] = systype
        params["edition"] = localVersion
        params["apkcode"] = apkCode
        ApiClient.getApi().checkVersion(params)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == 10000 || response.code == 10002) {
                        // Both 10000 and 10002 reach the view with the code attached, so it can
                        // tell them apart. Any other code shows the server's message instead.
                        view.showVersionUpdate(response.code, response.data)
                    } else {
                        ToastUtils.showShort(response.message)
                    }
                    // Loading is dismissed on both the reply and the error path, so an indicator
                    // shown before the call is closed whatever the outcome.
                    view.dismissLoading()
                    Logger.e("response:" + response.toString())
                }, { throwable ->
                    view.dismissLoading()
                    ToastUtils.showShort(throwable.message)
                })
    }

    override fun saveTipsSettings() {
        val params: MutableMap<String, Any> = HashMap()
        params["id"] = DataManager.userId
        // The three flags are read from the view when the call is made. The reply is discarded and
        // errors are only printed.
        params["attentionTips"] = view.getAttentionTipsState()
        params["taskTips"] = view.getTaskTipsState()
        params["vipTips"] = view.getVipTipsState()
        ApiClient.getApi().saveTips(params).compose(RxSchedulers.ioToIo()).observeOn(AndroidSchedulers.mainThread()).subscribe({ baseResponse -> }, Throwable::printStackTrace)
    }

}
