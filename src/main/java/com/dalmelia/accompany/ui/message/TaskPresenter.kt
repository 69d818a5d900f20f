/*
 * Sends the view's task id and user id to the getTaskMessage endpoint through the shared ioToMain
 * transform. A success code passes the response data, converted with toInt, to
 * onTaskPermissionChecked; any other code shows the server's message as a short toast, and stream
 * errors are only logged.
 */
package com.dalmelia.accompany.ui.message

import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import io.reactivex.functions.Consumer

class TaskPresenter(val view: TaskMessageContract.View2) : TaskMessageContract.Presenter {
    override fun checkTaskPermission() {
        val map = HashMap<String, Any>()
        // Both ids are read from the view on every permission check.
        map.put("taskId", view.taskId)
        map.put("userId", view.userId)
        ApiClient.getApi().getTaskMessage(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                Consumer {
                    if (it.code == Constants.CODE.SUCCESS) {
                        view.onTaskPermissionChecked(it.data!!.toInt())
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                },
                Consumer { Logger.e(it.message) })
    }

}
