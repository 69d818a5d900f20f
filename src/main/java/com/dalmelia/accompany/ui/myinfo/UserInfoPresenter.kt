/*
 * Runs the user-info screen's network calls. Each method reads values from the view into a
 * HashMap, sends it through an ApiClient.getApi() endpoint and composes the stream with
 * RxSchedulers.ioToMain() before subscribing. Results go either to inline lambdas that update the
 * view or to shared Consumer objects in this package. loadUserInfo shows and then caches the
 * fetched profile through DataManager, and saveUserInfo hides the loading state once the update
 * returns or fails. The only state held is the view given to the constructor.
 */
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
 * view.getCurrentUserId() supplies the user id for every request here, keyed as "id", "Id" or
 * "userId" depending on the endpoint.
 */
class UserInfoPresenter(private val view: MyInfoContract.View2) : MyInfoContract.Presenter {

     /**
      * Returns the constructor's view, so the callbacks and the request builders act on the same
      * object.
      */
     val view3: MyInfoContract.View2
        get() = view

    override fun loadUserInfo() {
        val map = HashMap<String, Any>()
        map["id"] = view.getCurrentUserId()
        // The token comes from DataManager rather than the view, so a request is only accepted if
        // that stored value is current.
        map["token"] = DataManager.token
        ApiClient.getApi().getUserInfo(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        // If data is null on success, !! throws inside the onNext lambda, and
                        // RxJava routes that throwable to UserInfoErrorConsumer.
                        view3.showUserInfo(response.data!!)
                        // The view is updated before caching starts, so the display does not wait
                        // for DataManager.put, whose Boolean result goes to UserInfoSavedConsumer.
                        DataManager
                                .put(response.data!!)
                                .compose(RxSchedulers.ioToMain())
                                .subscribe(UserInfoSavedConsumer)
                    } else if (response.code == 10010) {
                        // Code 10010 shows a long toast and logs out; any code other than success
                        // or 10010 is ignored.
                        ToastUtils.showLong("登录失效，请重新登录！")
                        LogoutHelper.logout()
                    }
                }, UserInfoErrorConsumer)
    }

    override fun saveUserInfo() {
        // Values are typed Any? so nullable getters from the view can be stored as they are.
        val map = HashMap<String, Any?>()
        map["Id"] = view.getCurrentUserId()
        map["height"] = view.getHeight()
        run {
            map["weight"] = view.getWeight()
            map["Email"] = view.getEmail()
            map["qqnumber"] = view.getQqNumber()
            map["remark"] = view.getIntroduction()
            val location = view.getLocation()
            // When getLocation() returns null, none of the five location keys are sent.
            if (location != null) {
                map["city"] = location.city
                map["province"] = location.province
                map["site"] = location.address
                // Longitude is sent under "town" and latitude under "urow".
                map["town"] = location.longitude
                map["urow"] = location.latitude
            }
        }
        map["occupation"] = view.getOccupation()
        val imagePaths = view.getImagePaths()
        // The view signals an absent value with the text "null"; if getImagePaths() returns
        // "null", the "imagesPath" key is left out of the request.
        if (imagePaths != "null") {
            map["imagesPath"] = imagePaths
        }
        if (view.getVideoPath() != "null") {
            map["videoPath"] = view.getVideoPath()
        }
        if (view.getVideoName() != "null") {
            map["videoName"] = view.getVideoName()
        }
        ApiClient.getApi().updateUserInfo(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        // A non-success code shows no toast, but loading is still hidden below.
                        ToastUtils.showShort("修改成功！")
                    }
                    view3.hideLoading()
                }) { throwable ->
                    ToastUtils.showShort("修改失败！")
                    // Loading is hidden on failure too, so the view never stays stuck in its
                    // loading state.
                    view3.hideLoading()
                    Log.e("aaa", throwable.message.toString())
                }
    }

    /**
     * The only outcome handling is DeleteImageConsumer, so the view gets no callback after an
     * image is deleted.
     */
    override fun deleteImage(deleteImgPath: String) {
        val map = HashMap<String, Any?>()
        map["id"] = view.getCurrentUserId()
        map["imagePath"] = deleteImgPath
        ApiClient.getApi().deleteImage(map)
                .compose(RxSchedulers.ioToMain<BaseResponse<String>>())
                .subscribe(DeleteImageConsumer)
    }

    /**
     * Deletes the user's stored video. UserStatusConsumer takes no action on the result.
     */
    override fun deleteVideo() {
        val map = HashMap<String, Any>()
        // This endpoint takes the user id under "userId", unlike the "id" and "Id" keys used
        // elsewhere.
        map["userId"] = view.getCurrentUserId()
        ApiClient.getApi().deleteVideo(map)
                .compose(RxSchedulers.ioToMain<BaseResponse<String>>())
                .subscribe(UserStatusConsumer)
    }

    /**
     * Sends view.getAvatarUrl() as hgnameUrl. The response is discarded.
     */
    override fun updateAvatar() {
        // The user id is sent under "id", matching loadUserInfo and deleteImage.
        val map = HashMap<String, Any>()
        map["id"] = view.getCurrentUserId()
        map["hgnameUrl"] = view.getAvatarUrl()
        ApiClient.getApi().updateHgnameUrl(map)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe(EmptyResponseConsumer)
    }
}
