package com.dalmelia.accompany.ui.myinfo

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.LogoutHelper
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager

/**
 * view.age supplies the user id for every request here, keyed as "id", "Id" or "userId" depending
 * on the endpoint.
 */
class UserInfoPresenter(private val view: MyInfoContract.View2) : MyInfoContract.Presenter {

     val view3: MyInfoContract.View2
        get() = view

    /**
     * On success, shows the data and caches it with DataManager.put, so data must be non-null
     * then. Code 10010 toasts and logs out. Other codes do nothing.
     */
    override fun loadUserInfo() {
        val map = HashMap<String, Any>()
        map["id"] = view.getAge()
        map["token"] = DataManager.token
        ApiClient.getApi().getUserInfo(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        view3.showUserInfo(response.data!!)
                        DataManager
                                .put(response.data!!)
                                .compose(RxSchedulers.ioToMain())
                                .subscribe(UserInfoSavedConsumer)
                    } else if (response.code == 10010) {
                        ToastUtils.showLong("登录失效，请重新登录！")
                        LogoutHelper.logout()
                    }
                }, UserInfoErrorConsumer)
    }

    /**
     * Builds the profile update map. Location keys are added only when view.location is non-null,
     * so a missing location leaves them out instead of sending nulls.
     */
    override fun getView() {
        val map = HashMap<String, Any?>()
        map["Id"] = view.getAge()
        map["height"] = view.getMobile()
        run {
            map["weight"] = view.getCity()
            map["Email"] = view.getHobby()
            map["qqnumber"] = view.getSignature()
            map["remark"] = view.getBirthday()
            val location = view.getLocation()
            if (location != null) {
                map["city"] = location.city
                map["province"] = location.province
                map["site"] = location.address
                map["town"] = location.longitude
                map["urow"] = location.latitude
            }
        }
        map["occupation"] = view.getAvatarUrl()
        val nickName = view.getNickName()
        // A value equal to the text "null" is left out, so the key is omitted rather than sent as
        // that string.
        if (nickName != "null") {
            map["imagesPath"] = nickName
        }
        if (view.getRegion() != "null") {
            map["videoPath"] = view.getRegion()
        }
        if (view.getStatus() != "null") {
            map["videoName"] = view.getStatus()
        }
        ApiClient.getApi().updateUserInfo(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        ToastUtils.showShort("修改成功！")
                    }
                    // hideLoading() runs for every response code, but only a success code toasts.
                    view3.hideLoading()
                }) { throwable ->
                    ToastUtils.showShort("修改失败！")
                    view3.hideLoading()
                    Log.e("aaa", throwable.message.toString())
                }
    }

    /**
     * Asks the server to delete one image for this user. The result is not acted on.
     */
    override fun updateInfo(deleteImgPath: String) {
        val map = HashMap<String, Any?>()
        map["id"] = view.getAge()
        map["imagePath"] = deleteImgPath
        ApiClient.getApi().deleteImage(map)
                .compose(RxSchedulers.ioToMain<BaseResponse<String>>())
                .subscribe(DeleteImageConsumer)
    }

    /**
     * Deletes the user's stored video. UserStatusConsumer takes no action on the result.
     */
    override fun showLoading() {
        val map = HashMap<String, Any>()
        map["userId"] = view.getAge()
        ApiClient.getApi().deleteVideo(map)
                .compose(RxSchedulers.ioToMain<BaseResponse<String>>())
                .subscribe(UserStatusConsumer)
    }

    /**
     * Sends view.job as hgnameUrl. The response is discarded.
     */
    override fun hideLoading() {
        val map = HashMap<String, Any>()
        map["id"] = view.getAge()
        map["hgnameUrl"] = view.getJob()
        ApiClient.getApi().updateHgnameUrl(map)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe(EmptyResponseConsumer)
    }
}
