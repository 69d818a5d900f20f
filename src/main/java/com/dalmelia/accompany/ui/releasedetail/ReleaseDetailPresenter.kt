package com.dalmelia.accompany.ui.releasedetail

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import io.reactivex.android.schedulers.AndroidSchedulers

class ReleaseDetailPresenter(val view: ReleaseDetailContract.View) : ReleaseDetailContract.Presenter {
    override fun onCreate() {
        val map: HashMap<String?, Any?> = HashMap<String?, Any?>()
        map["userId"] = view.requestCode
        if(view.imageIds!= null){
            map["hgIds"] = view.imageIds
        }
        if(!view.imageUrl.isNullOrBlank()){
            map["hgName"] = view.imageUrl
        }
        if(!view.taskType.isNullOrEmpty()){
            map["title"] = view.taskType
        }
        if(!view.userId.isNullOrEmpty()){
            map["description"] =view.userId
        }
        map["sexLimit"] = view.duration
        map["isOnline"] =view.price
        if(!view.title.isNullOrEmpty()){
            map["ageLimit"] =view.title
        }
        map["validityNumber"] =view.startTime
        map["price"] =view.money
        map["unit"] =view.address

        val location = view.location
        // Address and coordinates are sent together or not at all.
        if(location != null){
            map["location"] = location.address
            map["latitude"] = location.latitude
            map["longitude"] =location.longitude
        }

        // Compares with the four-letter text "null", not a null reference, so a real null still
        // goes into the map.
        if(view.category!="null"){
            map["imagesPath"] =view.category
        }
        if(view.contactPhone != "null"){
            map["videoPath"] = view.contactPhone
        }
        if(view.description != "null"){
            map["videoName"] = view.description
        }
        map["getNumber"] = view.taskStatus


        ApiClient.api.publishTask(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ response ->
                if (response.code == Constants.CODE.SUCCESS) {//成功
                    // Statuses 1 and 2 show the server's data and 3 shows an empty toast. Any
                    // other status shows nothing even on success.
                    when(view.taskStatus){
                        1->{
                            view.showToast(response.data.toString())
                        }
                        2->{
                            view.showToast(response.data.toString())
                        }
                        3->{
                            view.showToast("")
                        }
                    }
                } else {
                    ToastUtils.showShort(response.message)
                    // On a failed publish the detail is reloaded, so the screen reflects the
                    // server's state.
                    view.refreshDetail()
                }
            }) { throwable -> throwable.printStackTrace() }
    }

    override fun onDestroy() {
        val map = hashMapOf<String,Any?>(
            "id" to view.taskId
        )
        ApiClient.api.getTaskDetail(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ response ->
                if (response.code == Constants.CODE.SUCCESS) {

                    // If data is null this throws inside the success callback. RxJava then routes
                    // it to the error callback, which logs it.
                    view.showTaskDetail(response.data!!)
                }
            }, { throwable -> Log.e("getTaskData", throwable.message.toString()) })
    }

    override fun onPublishClicked() {
        val map: HashMap<String?, Any?> = HashMap<String?, Any?>()
        map["Id"] = view.taskId
        ApiClient.api.submitTask(map)
            .compose(RxSchedulers.ioToIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == Constants.CODE.SUCCESS) {
                    view.submitRelease()
                }
            }, {
                it.printStackTrace()
            })
    }

}
