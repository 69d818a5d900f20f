/*
 * Builds a task from the view's form values, publishes it, loads a task's detail by id, and
 * submits a task once payment has succeeded. publishTask reads every field from the view into a
 * request map, and on success the pay type decides what is handed to startPayment. onPaySucceeded
 * then submits the task by the view's release task id. The methods share only the view, and each
 * handles its server response on the main thread.
 */
package com.dalmelia.accompany.ui.releasedetail

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import io.reactivex.android.schedulers.AndroidSchedulers

class ReleaseDetailPresenter(val view: ReleaseDetailContract.ReleaseDetailView) : ReleaseDetailContract.ReleaseDetailPresenter {
    override fun publishTask() {
        // Optional fields are only added when they have a value, so an absent one is left out
        // rather than sent as null. sexLimit, isOnline, validityNumber, price, unit and getNumber
        // are always put in.
        val map: HashMap<String?, Any?> = HashMap<String?, Any?>()
        map["userId"] = view.currentUserId
        if(view.getCategoryIds()!= null){
            map["hgIds"] = view.getCategoryIds()
        }
        // The category name is skipped when blank, but the title and description are only skipped
        // when empty, so a title of spaces is still sent.
        if(!view.getCategoryName().isNullOrBlank()){
            map["hgName"] = view.getCategoryName()
        }
        if(!view.getTaskTitle().isNullOrEmpty()){
            map["title"] = view.getTaskTitle()
        }
        if(!view.getTaskDescription().isNullOrEmpty()){
            map["description"] =view.getTaskDescription()
        }
        map["sexLimit"] = view.getSexLimit()
        map["isOnline"] =view.getOfflineType()
        if(!view.getAgeLimit().isNullOrEmpty()){
            map["ageLimit"] =view.getAgeLimit()
        }
        map["validityNumber"] =view.getTermOfValidity()
        map["price"] =view.getPrice()
        map["unit"] =view.getPriceUnit()

        // Address, latitude and longitude go in together, or none of them does.
        val location = view.getLocation()
        if(location != null){
            map["location"] = location.address
            map["latitude"] = location.latitude
            map["longitude"] =location.longitude
        }

        // These checks compare with the text "null", not with Kotlin null, so a real null value is
        // not equal to it and is still stored under its key.
        if(view.getImagesPath()!="null"){
            map["imagesPath"] =view.getImagesPath()
        }
        if(view.getVideoPath() != "null"){
            map["videoPath"] = view.getVideoPath()
        }
        if(view.getVideoCover() != "null"){
            // The video cover is sent under the key videoName.
            map["videoName"] = view.getVideoCover()
        }
        // The pay type is sent as getNumber and is read again in the success handler below.
        map["getNumber"] = view.getPayType()


        ApiClient.api.publishTask(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ response ->
                if (response.code == Constants.CODE.SUCCESS) {//成功
                    // Pay types 1 and 2 hand the server's data to payment and 3 finishes the
                    // screen. Any other type starts nothing even on success.
                    when(view.getPayType()){
                        1->{
                            view.startPayment(response.data.toString())
                        }
                        2->{
                            view.startPayment(response.data.toString())
                        }
                        3->{
                            // Pay type 3 passes no server data to startPayment.
                            view.startPayment("")
                        }
                    }
                } else {
                    ToastUtils.showShort(response.message)
                    // On a failed publish the loading dialog is closed, so the form can be sent again.
                    view.hideLoading()
                }
            }) { throwable -> throwable.printStackTrace(); ToastUtils.showShort(throwable.message) }
    }

    override fun loadTaskDetail() {
        val map = hashMapOf<String,Any?>(
            "id" to view.getReleaseTaskId()
        )
        ApiClient.api.getTaskDetail(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ response ->
                if (response.code == Constants.CODE.SUCCESS) {

                    // A non-success code is ignored without any message, and errors are only
                    // logged.
                    view.showTaskDetail(response.data!!)
                }
            }, { throwable -> Log.e("getTaskData", throwable.message.toString()) })
    }

    override fun onPaySucceeded() {
        val map: HashMap<String?, Any?> = HashMap<String?, Any?>()
        // This key is the capitalised "Id", unlike the "id" key in loadTaskDetail.
        map["Id"] = view.getReleaseTaskId()
        ApiClient.api.submitTask(map)
            .compose(RxSchedulers.ioToIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A non-success code leaves the view unchanged.
                if (it.code == Constants.CODE.SUCCESS) {
                    view.onTaskSubmitted()
                }
            }, {
                it.printStackTrace()
                ToastUtils.showShort(it.message)
            })
    }

}
