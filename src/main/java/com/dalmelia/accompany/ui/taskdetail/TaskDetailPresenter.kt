/*
 * Fetches a task's details over the API using the view's task ID, and hands the result back to the
 * view on the main thread.
 */
package com.dalmelia.accompany.ui.taskdetail

import android.annotation.SuppressLint
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("CheckResult")
class TaskDetailPresenter(
    val view: TaskDetailContract.TaskDetailView
) :
    TaskDetailContract.Presenter {

    override fun load() {
        val params = HashMap<String, Any?>()
        // The request carries a single "id" key holding the task ID that the view supplies.
        params["id"] = view.getProcessTaskId()
        ApiClient.api.getTaskDetails(
            params
        ).compose(RxSchedulers.ioToIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showDetails(it.data!!)
            }, {
                it.printStackTrace()
            })
    }


}
