/*
 * Presenter for the screen of a task the user published, covering bonds, cancelling, reopening,
 * payment, overtime, taker info, follows and the task detail itself. Each method builds a HashMap
 * of request fields from the view's task and user ids (or a Bundle), calls one ApiClient endpoint
 * and hands the response back to the view or shows a toast. The only state it keeps is the view
 * reference. Several success paths end in loadTaskState so that the state shown on screen is
 * refreshed after a change.
 */
package com.dalmelia.accompany.ui.taskdetail.publish

import android.annotation.SuppressLint
import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.Bond
import com.dalmelia.accompany.entity.TaskDetailHeader
import com.dalmelia.accompany.entity.TaskUserDetails
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * subscribe() returns a Disposable that no method stores, and this annotation turns off the lint
 * warning about that.
 */
@SuppressLint("CheckResult")
class TaskDetailPublishPresenter constructor(val view: PublishContract.PublishView) : PublishContract.PublishPresenter {

    override fun loadCancelBond() {
        val param = HashMap<String, Any?>()
        param["id"] = view.getTaskId()
        // The observeOn below moves the callbacks onto the Android main thread, where the view and
        // the toasts are touched.
        ApiClient.getApi().getBond(param).compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    if (it.code==Constants.CODE.SUCCESS){
                        // If data is null, the NPE thrown here goes to RxJava's error consumer,
                        // which logs it, hides the loading state and shows a toast.
                        val bond = it.data!!
                        bond.message = it.message
                        view.hideLoading()
                        view.showBond(bond)
                    }else{
                        // failed request still shows a bond dialog carrying the server message
                        val bond = Bond()
                        bond.message = it.message
                        bond.type = 3
                        view.hideLoading()
                        view.showBond(bond)
                    }
                },{
                    Logger.e(it.message)
                    // hideLoading runs on success, failure and error alike.
                    view.hideLoading()
                    ToastUtils.showShort(it.message)
                })
    }

    override fun cancelTask() {
        val param = HashMap<String, Any?>()
        param["id"] = view.getTaskId()
        // Only the response code decides the outcome, and a network error is only printed, so the
        // user sees nothing in that case.
        ApiClient.getApi().cancelPublish(param).compose(RxSchedulers.ioToMain())
                .subscribe({
                    if (it.code == Constants.CODE.SUCCESS) {
                        view.onTaskCancelled()
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                }, Throwable::printStackTrace)
    }

    override fun openTask() {
        val param = HashMap<String, Any?>()
        param["id"] = view.getTaskId()
        // Unlike cancelTask, reopening also sends the current user's id with the task id.
        param["userId"] = view.getCurrentUserId()
        ApiClient.getApi().startPublish(param).compose(RxSchedulers.ioToMain())
                .subscribe({
                    if (it.code == Constants.CODE.SUCCESS) {
                        // The toast is skipped when the message is blank; reloadTaskDetail runs only
                        // on success.
                        if(!it.message.isNullOrEmpty()){
                            ToastUtils.showShort(it.message)
                        }
                        view.reloadTaskDetail()
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                }, Throwable::printStackTrace)
    }

    /**
     * The id sent is the userid argument, not the task id, and the response code is never checked
     * before data is used.
     */
    override fun loadTakerInfo(userid: String) {
        var param  = HashMap<String,Any>()
        param["id"] = userid
                ApiClient.getApi().getUserInfo(param).compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The single user is wrapped in a one-element list because appendItems takes a
                    // list.
                    var userDetails = TaskUserDetails(it.data!!)
                    var list = ArrayList<TaskUserDetails>()
                    list.add(userDetails)
                    view.appendItems(list)
                    Logger.e(list.toString())
                }, Throwable::printStackTrace)
    }

    override fun loadTaskState() {
        val param = HashMap<String, Any?>()
        param["id"] = view.getTaskId()
        ApiClient.getApi().getTaskState(param).compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null data here throws inside onNext, which sends it to printStackTrace, so
                    // the state is not updated.
                    view.showTaskState(it.data!!)
                }, Throwable::printStackTrace)
    }

    override fun finishTask() {
        val param = HashMap<String, Any?>()
        param["taskId"] = view.getTaskId()
        ApiClient.getApi().finishTask(param).compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both branches reload the task state, so the screen matches the server even
                    // when finishing is refused; a failure also shows the message.
                    if (it.code == Constants.CODE.SUCCESS) {
                        loadTaskState()
                    } else {
                        loadTaskState()
                        ToastUtils.showShort(it.message)
                    }
                }, Throwable::printStackTrace)
    }

    override fun payOvertime(bundle: Bundle) {
        val param = HashMap<String, Any>()
        param["taskId"] = view.getTaskId()
        // The caller must put "time", "money", "uint" and "type" into the bundle; the request
        // field names are used as spelled here.
        param["overtimeLength"] = bundle.get("time")
        param["overtimePrice"] = bundle.get("money")
        param["ovetimeUnit"] = bundle.get("uint")
        param["payType"] = bundle.get("type")
        ApiClient.getApi().saveOvertime(param).compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code == Constants.CODE.SUCCESS) {
                        // This when compares an untyped bundle value with Int literals, so only an
                        // Int stored under "type" matches. A Long 1L or a String "1" matches no
                        // branch, and nothing happens after a successful save.
                        when (bundle.get("type")) {
                            // If data is null, the template gives the text "null", not an empty
                            // string.
                            1 -> view.startPayment("${it.data}")
                            2 -> view.startPayment("${it.data}")
                            3 -> {
                                // For type 3, startPayment gets an empty string and the server
                                // message is shown instead.
                                view.startPayment("")
                                ToastUtils.showShort(it.message)
                            }
                        }
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                }, Throwable::printStackTrace)
    }

    override fun payTask(bundle: Bundle) {
        val param = HashMap<String, Any>()
        param["Id"] = view.getTaskId()
        // The payment type from the bundle is sent under "getnumber", and the task id goes under
        // "Id" with a capital letter.
        param["getnumber"] = bundle.get("type")
        ApiClient.getApi().getNumber(param).compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code == Constants.CODE.SUCCESS) {
                        when (bundle.get("type")) {
                            1 -> view.startPayment("${it.data}")
                            2 -> view.startPayment("${it.data}")
                            3 -> {
                                // Type 3 clears the message and reloads the task state through
                                // loadTaskState().
                                view.startPayment("")
                                loadTaskState()
                            }
                        }
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                }, Throwable::printStackTrace)
    }

    override fun loadData() {
        val param = HashMap<String, Any?>()
        param["Id"] = view.getTaskId()
        // loadData calls the removeTask endpoint and reloads the task state only when the code is
        // a success.
        ApiClient.getApi().removeTask(param).compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code == Constants.CODE.SUCCESS) {
                        loadTaskState()
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                }, Throwable::printStackTrace)
    }

    override fun followUser(id: String) {
        val param = HashMap<String, Any?>()
        // The follower id comes from DataManager, not from the view.
        param["user_id"] = DataManager.userId
        param["attention_user_id"] = id
        ApiClient.getApi().followUser(param).compose(RxSchedulers.ioToMain()).subscribe(
                {
                    // Success and failure both just show the server message, and the view is not
                    // notified, so no follow state on screen changes here.
                    ToastUtils.showShort(it.message)
                },
                Throwable::printStackTrace
        )
    }

    override fun unfollowUser(id: String) {
        val param = HashMap<String, Any?>()
        param["user_id"] = DataManager.userId
        // The followed user's id goes under "attentionuserid", spelled as the endpoint here
        // expects.
        param["attentionuserid"] = id
        ApiClient.getApi().unfollowUser(param).compose(RxSchedulers.ioToMain()).subscribe(
                {
                    ToastUtils.showShort(it.message)
                },
                Throwable::printStackTrace
        )
    }

    override fun loadTaskDetail() {
        val param = HashMap<String, Any?>()
        param["id"] = view.getCurrentUserId()
        param["taskId"] = view.getTaskId()
        Logger.e("查询任务详情参数  id : ${param.get("id")}")
        Logger.e("查询任务详情参数  taskId : ${param.get("taskId")}")
        ApiClient.getApi().getTaskDetail(param)
                .compose(RxSchedulers.ioToIo())
                .map {
                    val list = ArrayList<MultiItemEntity>()
                    list.add(TaskDetailHeader(it.data!!))
                    list
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showItems(it)
                    // Only this path hides the loading state; the error path calls showLoadError
                    // without hideLoading.
                    view.hideLoading()
                },
                        {
                            Logger.e(it.message)
                            var str = it.message
                            // A message containing either phrase is replaced with a fixed timeout
                            // message. For example, "SSL handshake timed out" does not contain
                            // "timeout", so only the second check catches it.
                            if (str?.contains("timeout") == true || str?.contains("SSL handshake timed out") == true
                                    || str?.contains("timeout") == true){
                                str = "连接超时"
                            }
                            // A Throwable with a null message produces an empty error text.
                            view.showLoadError(str ?: "")
                        })
    }

}
