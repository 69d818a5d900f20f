/*
 * Loads a user's task list page by page and cancels tasks through the API client, on IO threads
 * with results delivered on the main thread. Each result is routed back to the view. The first
 * page replaces the list and picks the empty or content state, while later pages are appended.
 * Both methods keep no state of their own beyond the view reference.
 */
package com.dalmelia.accompany.ui.task.release

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.ui.task.release.TaskReleaseContract.TaskReleasePresenter
import com.dalmelia.accompany.ui.task.release.TaskReleaseContract.TaskReleaseView
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants

/**
 * The disposables returned by subscribe are not kept, so the lint warning about an unused result
 * is silenced for the class.
 */
@SuppressLint("CheckResult")
class TaskReleasePresenterImpl(val view: TaskReleaseView) : TaskReleasePresenter {
    override fun loadTasks(page: Int) {
        val map = HashMap<String, Any>()
        map["id"] = view.ownerUserId
        map["page"] = page
        ApiClient.getApi().getTaskList(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    if (it.code == Constants.CODE.SUCCESS) {
                        // Only pages above 1 append. Page 1, and also 0 or a negative number,
                        // replaces the whole list, so page 3 adds rows while page 1 starts over.
                        if (page > 1) {
                            view.appendTaskList(it.data!!)
                        } else {
                            view.setTaskList(it.data!!)
                            // The empty or content state is chosen only on a replacing load. An
                            // appended page that comes back empty leaves the state unchanged.
                            if (it.data!!.isEmpty()) view.showEmpty() else view.showContent()
                        }
                    } else {
                        // A non-success code leaves the current list untouched and only reports
                        // the server message.
                        view.showError(it.message)
                        view.hideLoading()
                    }
                }, {
                    // On a transport or parsing error, content is shown before the error, whatever
                    // the list currently holds.
                    view.showContent()
                    view.showError(it.message.toString())
                    view.hideLoading()
                    Logger.e(it.message)
                })

    }

    override fun deleteTask(taskId: Int) {
        ApiClient.getApi().cancelTask(taskId)
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    // A failed delete only shows a toast, and the view is not notified.
                    if (it.code == Constants.CODE.SUCCESS) {
                        // No task id is passed back, so the view must decide what to reload or
                        // remove.
                        view.onTaskDeleted()
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                }, {
                    // Only thrown errors reach the view's error display. A rejected cancel goes
                    // through the toast above instead.
                    view.showError(it.message.toString())
                    it.printStackTrace()
                })
    }
}
