/*
 * Builds an overtime request from the view's fields and submits it once per submit call. On a
 * success response, it may post an event on the default EventBus.
 */
package com.dalmelia.accompany.ui.circle

import android.annotation.SuppressLint
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.entity.EventBusMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

@SuppressLint("CheckResult")
class OvertimePresenter(val view: OvertimeContract.View2) : OvertimeContract.Presenter {

    override fun submit() {
        val obj = HashMap<String, Any?>()
        obj["taskId"] = view.getTaskId()
        obj["overtimeContent"] = view.getOvertimeContent()
        obj["ovetimeUnit"] = view.getOvertimeUnit()
        obj["overtimeLength"] = view.getOvertimeLength()
        obj["id"] = view.getId()
        // The request runs on IO schedulers, then switches to the main thread before either
        // callback runs; a failure is only printed.
        ApiClient.getApi()
                .submitOvertime(obj)
                .compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        // The content is read from the view again when the response arrives, and
                        // the event is posted only when it equals "yes". A non-success code or any
                        // other content does nothing.
                        if (view.getOvertimeContent() == "yes") {
                            val message = EventBusMessage()
                            message.messageType = EventBusMessage.MESSAGE_TYPE.ADD_TASK_TIME_SUCCESS.value
                            EventBus.getDefault().post(message)
                        }
                    }
                }) { it.printStackTrace() }
    }
}
