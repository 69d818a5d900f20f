/*
 * Presenter for a task detail screen: it turns view actions into map-keyed requests on
 * ApiClient.api and sends the outcomes back to the view. Each method reads ids and inputs from the
 * view, or the logged-in user id from DataManager, and puts them in a HashMap body. It then
 * subscribes with results delivered on the main thread, and checks response.code against
 * Constants.CODE.SUCCESS to choose between a view callback, a toast or both. No state is held
 * besides the view, and within this class only startTask calls another presenter method
 * (loadTaskState).
 */
package com.dalmelia.accompany.ui.taskdetail.receive

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.MineMultiEntity
import com.dalmelia.accompany.entity.TaskCommentBean
import com.dalmelia.accompany.entity.TaskDetailHeader
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.entity.TaskDetailTitle
import com.dalmelia.accompany.ui.mine.MineAdapter
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The view is both where every request gets its ids and inputs and where its results go, so the
 * presenter adds no state of its own.
 */
class ReceiveTaskPresenter(val view: TaskDetailReceiveContract.ReceiveView) : TaskDetailReceiveContract.ReceivePresenter {

    /**
     * The Disposable returned by subscribe is not kept, which is what the CheckResult lint would
     * flag; no subscription here can be cancelled from the presenter.
     */
    @SuppressLint("CheckResult")
    override fun giveUpTask() {
        val map = HashMap<String, Any?>()
        // getTaskId fills the task key and getCurrentUserId the user key, the same pairing the
        // other requests use.
        map["userId"] = view.getCurrentUserId()
        map["taskId"] = view.getTaskId()
        // The "id" key here carries getTakerId, a third identifier distinct from both the task id
        // and the current user id.
        map["id"] = view.getTakerId()
        map["reason"] = view.getGiveUpReason()

        // A thrown error is only printed, so the view gets no callback and stays as it was.
        ApiClient.api.cancelTask(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        // Both the toast and onTaskGivenUp depend on success; a failed answer shows
                        // nothing.
                        ToastUtils.showShort(response.message)
                        view.onTaskGivenUp()
                    }
                }, Throwable::printStackTrace)
    }

    @SuppressLint("CheckResult")
    override fun confirmTaskFinished() {
        val map = HashMap<String, Any?>()
        // The user goes under "byUser" and the task under "id" here, unlike giveUpTask, which
        // sends the task under "taskId".
        map["byUser"] = view.getCurrentUserId()
        map["id"] = view.getTaskId()

        ApiClient.api.confirmTask(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    ToastUtils.showShort(response.message)
                    // The server message is shown on every answer, but onTaskFinishConfirmed runs only on
                    // success.
                    if (response.code == Constants.CODE.SUCCESS) {
                        view.onTaskFinishConfirmed()
                    }
                }, Throwable::printStackTrace)
    }

    /**
     * Loading runs the request and the list building on the io scheduler, then switches to the
     * main thread to update the view. For a released task with two comments the list is header,
     * title, divider, comment, divider, comment, giving six items. For any other state it is only
     * the header.
     */
    override fun loadTaskDetail() {
        val map = HashMap<String, Any?>()
        map["id"] = view.getCurrentUserId()
        map["taskId"] = view.getTaskId()

        ApiClient.api.getTaskDetail(map)
                .compose(RxSchedulers.ioToIo())
                // 组装列表：头部；已发布的任务再追加评价标题及每条评论（前置分隔线）
                .map { response ->
                    if (response.code != Constants.CODE.SUCCESS) {
                        ToastUtils.showShort(response.message)
                        // Returning an empty list still reaches the success branch below, so
                        // showItems gets an empty list and hideLoading runs.
                        return@map arrayListOf<MultiItemEntity>()
                    }
                    val items = arrayListOf<MultiItemEntity>()
                    items.add(TaskDetailHeader(response.data!!))

                    // If data, taskVo or listCommentsVo is null, the !! throws inside map, and the
                    // failure arrives in the error branch below instead of the item list.
                    if (response.data!!.taskVo!!.getState().value == TaskDetailInfo.STATE.RELEASED.value) {
                        if (response.data!!.listCommentsVo!!.isNotEmpty()) {
                            items.add(TaskDetailTitle("评价"))

                            for (i in 0 until response.data!!.listCommentsVo!!.size) {
                                items.add(MineMultiEntity(MineAdapter.ViewType.DIVIDER.value))
                                items.add(TaskCommentBean(response.data!!.listCommentsVo!![i]))
                            }
                        }
                    }
                    return@map items
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    view.showItems(list!!)
                    view.hideLoading()
                }, { error ->
                    Logger.e(error.message)
                    // hideLoading is not called on this path. A null message becomes an empty
                    // string through orEmpty, and any message containing "timeout" or "SSL
                    // handshake timed out" is replaced by the fixed timeout text.
                    var msg: String? = error.message
                    if (msg?.contains("timeout") == true ||
                            msg?.contains("SSL handshake timed out") == true ||
                            msg?.contains("timeout") == true) {
                        msg = "连接超时"
                    }
                    view.showMessage(msg.orEmpty())
                })
    }

    override fun loadTaskState() {
        val map = HashMap<String, Any?>()
        map["id"] = view.getTaskId()

        // No response code is checked here. A null data throws at the !! and ends in
        // printStackTrace, so showTaskDetails is not called.
        ApiClient.api.getTaskDetailsState(map)
                .compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> view.showTaskDetails(response.data!!) }, Throwable::printStackTrace)
    }

    override fun followUser(userId: String) {
        val map = HashMap<String, Any?>()
        // Follow and unfollow take the user id from DataManager rather than from the view, and
        // report only the server message.
        map["user_id"] = DataManager.getUserId()
        map["attention_user_id"] = userId
        ApiClient.api.attentionUser(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    ToastUtils.showShort(response.message)
                }, Throwable::printStackTrace)
    }

    override fun unfollowUser(userId: String) {
        val map = HashMap<String, Any?>()
        map["user_id"] = DataManager.getUserId()
        // This key has no underscores, unlike the one in followUser; each request keeps its
        // own spelling.
        map["attentionuserid"] = userId

        ApiClient.api.cancelAttention(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    ToastUtils.showShort(response.message)
                }, Throwable::printStackTrace)
    }

    override fun applyForTask() {
        val map = HashMap<String, Any?>()
        map["id"] = view.getTaskId()
        map["userId"] = view.getCurrentUserId()

        ApiClient.api.applyForTask(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        // On success the toast is skipped when the message is null or empty, but
                        // refresh always runs. A failed answer shows its message and does not
                        // refresh.
                        if (!response.message.isNullOrEmpty()) {
                            ToastUtils.showShort(response.message)
                        }
                        view.refresh()
                    } else {
                        ToastUtils.showShort(response.message)
                    }
                }, Throwable::printStackTrace)
    }

    override fun startTask() {
        val map = HashMap<String, Any?>()
        map["id"] = view.getTaskId()

        ApiClient.api.startTask(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        // On success the view gets only this fixed toast and no callback, so any
                        // state change on screen waits for a later load.
                        ToastUtils.showLong("请等待老板确认！")
                    } else {
                        // On a non-success answer the task state is reloaded through loadTaskState
                        // before the server message is shown.
                        loadTaskState()
                        ToastUtils.showShort(response.message)
                    }
                }, {
                    // A thrown error shows a fixed toast and, unlike a failed answer, does not
                    // reload the task state.
                    ToastUtils.showShort("开启任务失败")
                })
    }

    override fun loadBond() {
        val map = HashMap<String, Any?>()
        // The bond is requested for the logged-in user from DataManager, not for any id supplied
        // by the view.
        map["id"] = DataManager.getUserId()

        ApiClient.api.getBond(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        // hideLoading runs on success and on a thrown error, but not on a non-success
                        // answer.
                        view.hideLoading()
                        view.showBond(response.data!!)
                    } else {
                        view.showMessage(response.message)
                    }
                }, { error ->
                    view.hideLoading()
                    // The error's message may be null, and it is passed to the toast as it is.
                    ToastUtils.showShort(error.message)
                })
    }
}
