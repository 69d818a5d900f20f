/*
 * Sends an overtime reply (the type given to onResult plus the view's comment text) to the server,
 * and posts an AGREE_OPEN_TASK event on the default EventBus only when a "yes" reply comes back
 * with the success code.
 */
package com.dalmelia.accompany.dialog

import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.entity.EventBusMessage
import org.greenrobot.eventbus.EventBus

class OvertimeReplyPresenter(private val view: CommentDialogCallbacks.CommentSource) : CommentDialogCallbacks.ResultCallback {
    override fun onResult(type: String) {
        // The comment text is sent under the "taskId" key and the type under "overtimeContent".
        val data = hashMapOf(
            "taskId" to view.getCommentText(),
            "overtimeContent" to type
        )
        ApiClient.getApi().replyOvertime(data)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { response ->
                    // Only an accepted overtime request reopens the task
                    if (type == "yes") {
                        if (response.code == Constants.CODE.SUCCESS) {
                            EventBus.getDefault().post(EventBusMessage().apply { messageType = EventBusMessage.MESSAGE_TYPE.AGREE_OPEN_TASK.value })
                        }
                    }
                },
                {
                    // Errors are only printed, so a failed call posts nothing.
                    it.printStackTrace()
                }
            )
    }
}
