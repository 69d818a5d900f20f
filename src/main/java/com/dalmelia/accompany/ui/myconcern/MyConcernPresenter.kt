/*
 * Loads the list of users the current user follows and toggles a follow on one of them, passing
 * the results back to the view. Both requests put IDs read from the view into a map and go through
 * RxSchedulers.ioToMain before subscribing, so the view is only called from the subscriber
 * lambdas. A response code other than Constants.CODE.SUCCESS, or a thrown error, ends in
 * view.showError.
 */
package com.dalmelia.accompany.ui.myconcern

import com.ralmevia.mvp.Logger2
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.entity.User

class MyConcernPresenter(val view: MyConcernContract.MyConcernView) : MyConcernContract.Presenter {

    override fun loadConcerned() {
        view.showLoading()
        //加载关注的人
        val paramMap: MutableMap<String, Any?> = HashMap()
        // The current user's ID goes under the key "id" here, while toggleConcern sends the same
        // view value under "user_id".
        paramMap["id"] = view.getUserId()
        ApiClient.api.getConcerned(paramMap)
                .compose(RxSchedulers.ioToMain<BaseResponse<List<User>>>())
                .subscribe(
                        { response: BaseResponse<List<User>> ->
                            if (response.code == Constants.CODE.SUCCESS) {
                                view.hideLoading()
                                // Loading is hidden only on this branch, and response.data is
                                // asserted non-null before it is handed to the view.
                                view.showConcernedList(response.data!!)
                            } else {
                                view.showError(response.message)
                            }
                        },
                        { throwable: Throwable ->
                            view.showError(throwable.message.toString())
                            // A Throwable with a null message reaches showError as the text
                            // "null", because toString() is called on the nullable message.
                            throwable.printStackTrace()
                        }
                )
    }

    override fun toggleConcern() {
        Logger2.log("aaa, userID = ${view.getUserId()}, concernedID = ${view.getConcernUserId()}")
        val paramMap: MutableMap<String, Any?> = HashMap()
        paramMap["user_id"] = view.getUserId()
        // Read once into a local so that the request and the later removeClickedItem call use the
        // same ID, even if the view's value changes before the response.
        val concernUserId = view.getConcernUserId()
        paramMap["attentionuserid"] = concernUserId
        ApiClient.api.toggleAttention(paramMap)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe(
                        { response: BaseResponse<Any> ->
                            Logger2.log("aaa, $response")
                            if (response.code == Constants.CODE.SUCCESS) {
                                // The row is removed only after the server confirms the toggle, so
                                // a failed request leaves the list unchanged. It is found by the
                                // user this request toggled, since other taps may have come since.
                                view.removeClickedItem(concernUserId)
                            } else {
                                // On a non-success code the list is left as it is and the server's
                                // message is shown.
                                view.showError(response.message)
                            }
                        },
                        { throwable: Throwable ->
                            view.showError(throwable.message.toString())
                            throwable.printStackTrace()
                        }
                )
    }
}
