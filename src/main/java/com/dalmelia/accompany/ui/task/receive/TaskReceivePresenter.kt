/*
 * Loads a user's tasks one page at a time and deletes a task by id, reporting each result back
 * through the view. Both requests are composed with RxSchedulers.ioToMain before they are
 * subscribed. The user id is read from the view on each load.
 */
package com.dalmelia.accompany.ui.task.receive

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import io.reactivex.functions.Consumer
import java.util.HashMap

class TaskReceivePresenter(val view : TaskReceiveContract.TaskReceiveView) : TaskReceiveContract.ReceivePresenter {
    override fun loadTasks(page: Int) {
        val param = HashMap<String, Any>()
        // This is read on every call, so a changed user id takes effect on the next page request.
        param["userId"] = view.getUserId()
        param["page"] = page
        ApiClient.getApi()
            .queryTjsTasks(param)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer {
                if (it.code == Constants.CODE.SUCCESS) {
                    it.data!!.let { data ->
                        // pages after the first are appended to the list already shown
                        if (page > 1){
                            view.appendTasks(data)
                        }else{
                            view.showTasks(data)
                            // The empty or content state is set only for the first page, so page 3
                            // returning an empty list appends nothing and leaves the state
                            // unchanged.
                            if(data.isEmpty()){
                                view.showEmpty()
                            }else{
                                view.showContent()
                            }
                        }
                    }
                }else {
                    // hideLoading is called only on the failure paths here.
                    view.showToast(it.message)
                    view.hideLoading()
                }
            }, Consumer {
                // A transport error switches to the content state, not the empty state.
                view.showContent()
                view.showToast(it.message.toString())
                view.hideLoading()
            })

    }

    /**
     * Success only calls onTaskDeleted, and nothing is reloaded here.
     */
    override fun deleteReceivedTask(taskId: Int) {
        ApiClient.getApi()
            .receiveTask(taskId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer {
                if(it.code == Constants.CODE.SUCCESS) {
                    view.onTaskDeleted()
                }else{
                    // Server failures are toasted directly, while transport errors are
                    // printed and shown through the view.
                    ToastUtils.showShort(it.message)
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
                view.showToast(it.message.toString())
            })

    }

}
