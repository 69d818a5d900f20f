/*
 * Builds the home screen list by chaining three requests: categories, then the user's ongoing
 * tasks, then nearby tasks. Each request starts from the success callback of the one before it,
 * and each appends HomeMultiEntity rows to the shared entities list in that order. The
 * nearby-tasks step hands the list to view.showRanks and clears the view's loading flag. That flag
 * also blocks a second load while one is running. uploadLocation is separate: it sends the user id
 * and coordinates and does nothing with the reply.
 */
package com.dalmelia.accompany.ui.home

import android.annotation.SuppressLint
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.components.support.RxFragment
import com.dalmelia.accompany.R
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.HomeMultiEntity
import com.dalmelia.accompany.ui.common.BaseDisposableHolder
import com.dalmelia.accompany.util.MainHandler
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.Task
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager

/**
 * CheckResult is suppressed because uploadLocation discards the Disposable returned by subscribe.
 */
@SuppressLint("CheckResult")
class HomePresenter(val view: RankContract.RankView) : BaseDisposableHolder(), RankContract.RankPresenter {

    /**
     * A reload replaces this with a new list, so a list already passed to showRanks is not changed
     * by the next load.
     */
    var entities: ArrayList<HomeMultiEntity> = ArrayList()
        private set

    override fun loadHomeData() {
        // While view.isLoading() is true, no reload starts and the current entries stay as they are.
        if (view.isLoading()) {
            Log.e("private", "正在请求中")
            // A request is already running: only stop the refresh indicator after a delay
            MainHandler.getInstance()!!.postDelayed({
                view.setLoading(false)
            }, 15000)
            return
        }
        entities = ArrayList()
        entities.clear()
        // The flag is set before the first request, so overlapping calls take the early return
        // above.
        view.setLoading(true)
        loadCategories()
    }

    private fun loadCategories() {
        addDisposable(ApiClient.api.getCategories()
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        entities.add(HomeMultiEntity(HomeAdapter.ViewType.CATEGORY.value).apply {
                            // If a success response has null data, the !! throws inside the
                            // success callback, and RxJava passes that to the error consumer.
                            categoryList = response.data!!
                        })
                        Logger.e("data : $entities")
                    }
                    // This call runs whatever the response code is, so a non-success category
                    // response only leaves out the category row.
                    loadUserTasks()
                }, { e ->
                    var message = e.message
                    // A timeout is detected only by substring. For example, "connect timeout"
                    // becomes the localized hint, any other message is shown as is, and a null
                    // message falls back to e.toString().
                    if (message != null && (message.contains("timeout") || message.contains("SSL handshake timed out"))) {
                        // The cast needs the view to be an RxFragment with a context attached, or
                        // it throws.
                        message = (view as RxFragment).context!!.resources.getString(R.string.hint_connect_time_out)
                    }
                    view.showMessage(message ?: e.toString())
                }))
    }

    private fun loadUserTasks() {
        val map = HashMap<String, Any?>()
        // Here the user id comes from the view, while loadNearbyTasks reads it from DataManager.
        map["userId"] = view.getUserId()
        addDisposable(ApiClient.api.getUserTasks(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        // Each ongoing task becomes its own row, placed after the category row.
                        entities.addAll(convertOngoingTasks(response.data!!))
                    }
                    loadNearbyTasks()
                }, { e ->
                    var message = e.message
                    if (message != null && (message.contains("timeout") || message.contains("SSL handshake timed out"))) {
                        message = (view as RxFragment).context!!.resources.getString(R.string.hint_connect_time_out)
                    }
                    view.showMessage(message ?: e.toString())
                    view.setLoading(false)
                }))
    }

    private fun loadNearbyTasks() {
        val map = HashMap<String, Any?>()
        // City, coordinates and user id are read from DataManager when the request is built.
        map["userCity"] = DataManager.city
        map["latitude"] = DataManager.latitude
        map["longitude"] = DataManager.longitude
        map["userId"] = DataManager.userId
        addDisposable(ApiClient.api.getNearbyTasks(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        // hideLoading is called in both branches, always before showRanks.
                        view.hideLoading()
                        // On success the title row is always added. An empty list then adds one
                        // NO_TASK row, and otherwise there is one NEARBY row per task; for
                        // example, 3 tasks give a title plus 3 rows.
                        entities.add(HomeMultiEntity(HomeAdapter.ViewType.TITLE_NEARBY.value))
                        if (response.data!!.isEmpty()) {
                            entities.add(HomeMultiEntity(HomeAdapter.ViewType.NO_TASK.value))
                        }
                        response.data!!.forEach {
                            entities.add(HomeMultiEntity(HomeAdapter.ViewType.NEARBY.value).apply {
                                task = it
                            })
                        }
                    } else {
                        view.hideLoading()
                        ToastUtils.showShort(response.message)
                    }

                    // This runs for both success and non-success codes, so rows from the earlier
                    // steps still appear.
                    view.showRanks(entities)
                    view.setLoading(false)
                }, { e ->
                    view.setLoading(false)
                    Logger.e(e.message)
                    var message = e.message
                    if (message != null && (message.contains("timeout") || message.contains("SSL handshake timed out"))) {
                        message = (view as RxFragment).context!!.resources.getString(R.string.hint_connect_time_out)
                    }
                    view.showMessage(message ?: e.toString())
                }))
    }

    /**
     * Maps each Task to an ONGOING_TASK row in input order, and an empty list gives an empty
     * collection. The local list shadows the entities property.
     */
    private fun convertOngoingTasks(data: List<Task>): MutableCollection<HomeMultiEntity> {
        val entities = ArrayList<HomeMultiEntity>()
        data.forEach {
            entities.add(HomeMultiEntity(HomeAdapter.ViewType.ONGOING_TASK.value).apply {
                task = it
            })
        }
        return entities
    }

    override fun uploadLocation() {
        val queryParamsMap = HashMap<String, Any?>()
        queryParamsMap["id"] = DataManager.userId
        queryParamsMap["town"] = DataManager.longitude
        queryParamsMap["urow"] = DataManager.latitude
        // This subscription is not passed to addDisposable. Success responses are ignored and
        // errors are only logged.
        ApiClient.api.getTaskPage(queryParamsMap)
                .compose(RxSchedulers.ioToMain())
                .subscribe(EmptyResponseConsumer, LogErrorConsumer)

    }
}
