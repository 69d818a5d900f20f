package com.dalmelia.accompany.ui.message

import android.util.Log
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.functions.Consumer

/**
 * addToBlacklist adds the view's user to the black list and removeFromBlacklist removes it. Both send the same two
 * keys.
 */
class BlackListPresenter(private val view: DetailContract.View2) : DetailContract.Presenter {

    override fun addToBlacklist() {
        val map = HashMap<String, Any>()
        // The user name is sent as userId, and the view's black user id is sent as blackUserId.
        map["userId"] = DataManager.getUserName()
        map["blackUserId"] = view.getBlackUserId()
        ApiClient.getApi().addBlack(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer {
                if (it.code == Constants.CODE.SUCCESS) {
                }
            }, Consumer {
                // Failures are only logged under the operation's name. The view is not told.
                Log.e("addBlack", it.message.toString())
            })
    }

    override fun removeFromBlacklist() {
        val map = HashMap<String, Any>()
        map["userId"] = DataManager.getUserName()
        map["blackUserId"] = view.getBlackUserId()
        ApiClient.getApi().removeBlack(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer {
                if (it.code == Constants.CODE.SUCCESS) {
                }
            }, Consumer {
                Log.e("removeBlack", it.message.toString())
            })
    }
}
