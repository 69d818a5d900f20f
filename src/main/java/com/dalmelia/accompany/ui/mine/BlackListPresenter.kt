/*
 * Fetches the current user's blacklist and removes users from it, forwarding results to the object
 * held in view. requestBlacklist calls loadData and then showUserList when the response code is a
 * success. removeFromBlacklist sends both user ids, shows a toast with the outcome, and on success
 * calls refreshUserInfo. Both requests build a parameter map keyed by the id from DataManager and
 * pass through the RxSchedulers.ioToMain transformer before subscribing.
 */
package com.dalmelia.accompany.ui.mine

import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.functions.Consumer

class BlackListPresenter(val view: MineInfoContract.Presenter) : MineInfoContract.View2 {
    override fun requestBlacklist() {
        //请求用户数据
        val hashMap = HashMap<String, Any>()
        hashMap["userId"] = DataManager.userId
        ApiClient.getApi().getBlackList(hashMap)
                .compose(RxSchedulers.ioToMain<Any>())
                .subscribe({ o ->
                    val response = o as BaseResponse<List<User>>
                    // The emitted value is cast unchecked to BaseResponse<List<User>>, so only the
                    // code field decides success; any other code sends the server message to
                    // showMessage.
                    if (response.code == Constants.CODE.SUCCESS) {
                        Logger.e("response.data!!: " + response.data!!.toString())
                        // On each successful load loadData runs first, then showUserList receives
                        // the force-unwrapped data.
                        view.loadData()
                        view.showUserList(response.data!!)
                    } else {
                        view.showMessage(response.message)
                    }
                }) { e ->
                    view.showMessage(e.message.toString())
                    // This handler receives request or parsing errors; if e.message is null,
                    // toString turns it into the text null, and that text is what the user sees.
                    Logger.e(e.message)
                }
    }

    override fun removeFromBlacklist(blackUserId: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["userId"] = DataManager.userId
        hashMap["blackUserId"] = blackUserId
        // Unlike requestBlacklist, errors here go to the shared RemoveBlackErrorHandler object,
        // and a non-success code only shows a toast without passing the server message on.
        ApiClient.getApi().removeBlackUser(hashMap)
                .compose(RxSchedulers.ioToMain<Any>())
                .subscribe(Consumer { o ->
                    val response = o as BaseResponse<Any>
                    if (response.code == Constants.CODE.SUCCESS) {
                        ToastUtils.showShort("移除黑名单成功！")
                        // refreshUserInfo is called only after the server confirms the removal.
                        view.refreshUserInfo()
                    } else {
                        ToastUtils.showShort("移除黑名单失败！")
                    }
                }, RemoveBlackErrorHandler)
    }
}
