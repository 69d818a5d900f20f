/*
 * Collects the publish fields from the view into a map and posts it with ApiClient's
 * publishDynamic call. Success is reported back through view.onPublishSuccess().
 */
package com.dalmelia.accompany.ui.publishdynamic

import android.annotation.SuppressLint
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import io.reactivex.functions.Consumer

class PublishPresenter(val view: PublishContract.PublishView) : PublishContract.Presenter {


    @SuppressLint("CheckResult")
    override fun publish() {
        val params = HashMap<String, Any>()
        params["userId"] = view.getAppUserId()
        params["content"] = view.getContent()
        val imagesPath = view.getImagesPath()
        // The literal string "null" marks a missing value, so that key is left out of the map;
        // userId and content are always sent.
        if ("null" != imagesPath){
            params["imagesPath"] = imagesPath
        }

        if ("null" != view.getVideoPath()){
            params["videoPath"] = view.getVideoPath()
        }

        if ("null" != view.getVideoName()){
            params["videoName"] = view.getVideoName()
        }
        Logger.e("params  imagesPath :" + params["imagesPath"])

        // Work is done on the io scheduler and delivered on the main thread. Errors are only
        // printed, so the view gets no callback on failure. The returned Disposable is not kept,
        // which is what the CheckResult suppression covers.
        ApiClient.api.publishDynamic(params)
                .compose(RxSchedulers.ioToMain())
                .subscribe(Consumer<BaseResponse<Any>> { view.onPublishSuccess() }, FunctionConsumer<Throwable> { it.printStackTrace() })

    }
}
