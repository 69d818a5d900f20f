/*
 * Presenter that turns profile loading, follow and unfollow into ApiClient requests, each sent as
 * a HashMap that includes DataManager's user id. loadUser reports its result or error message to
 * the view, while followUser and unfollowUser drop successful responses and only print errors.
 */
package com.dalmelia.accompany.ui.personalinformation

import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.TaskUserDetails
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashMap

class PersonalInfoPresenter(val view: PersonalInfoContract.PersonalInfoView) : PersonalInfoContract.PersonalInfoPresenter {
    override fun loadUser(userid: String) {
        val map = HashMap<String, Any>()
        map["id"] = userid
        map["userId"] = DataManager.getUserId()
        // observeOn moves delivery to the Android main thread, so the view calls below run there.
        ApiClient.getService().getUserInfo(map)
                .compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        val user = response.data
                        // The single user is wrapped in a one-element list because showList takes
                        // a list.
                        val taskUser = TaskUserDetails(user!!)
                        val users = ArrayList<TaskUserDetails>()
                        users.add(taskUser)
                        view.showList(users)
                        // hideLoading runs only on success; both failure paths show a message but
                        // do not call it.
                        view.hideLoading()
                    } else {
                        view.showMessage(response.message)
                    }
                }) { view.showMessage(it.message.toString()) }
    }

    override fun followUser(id: String) {
        val map = HashMap<String, Any>()
        map["user_id"] = DataManager.getUserId()
        // This key differs from unfollowUser's attentionuserid, since each map goes to its own
        // endpoint.
        map["attention_user_id"] = id
        val observable = ApiClient.getService().follow(map)
                .compose(RxSchedulers.ioToMain())
        // Subscribing starts the request, and the view hears of neither outcome.
        observable.subscribe(NoOpResponseConsumerB, Consumer<Throwable> { t -> t.printStackTrace() })
    }

    override fun unfollowUser(id: String) {
        val map = HashMap<String, Any>()
        map["user_id"] = DataManager.getUserId()
        map["attentionuserid"] = id
        val observable = ApiClient.getService().unfollow(map)
                .compose(RxSchedulers.ioToMain())
        observable.subscribe(NoOpResponseConsumerA, Consumer<Throwable> { t -> t.printStackTrace() })
    }
}
