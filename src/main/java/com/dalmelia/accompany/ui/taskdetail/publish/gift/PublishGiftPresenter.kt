/*
 * Drives a gift and prop sending screen. Each method builds a request map from the view's getters
 * or the stored user id, runs the API call on an IO thread and handles the result on the main
 * thread through RxSchedulers.ioToMain. Results go back to the view, or the server message is
 * shown as a toast. A successful send reloads the data it changes: gift sends reload the balance
 * and prop sends reload the prop list. The returned Disposables are not kept, which is why
 * CheckResult is suppressed.
 */
package com.dalmelia.accompany.ui.taskdetail.publish.gift

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.functions.Consumer

@SuppressLint("CheckResult")
class PublishGiftPresenter(val view: GiftContract.View2) :
    GiftContract.Presenter {

    override fun loadGifts() {
        ApiClient.getApi()
            .getGiftList()
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer { response ->
                if (response.code == Constants.CODE.SUCCESS)
                    // A null data field on success makes the lambda throw, and RxJava passes that
                    // to the error consumer, which only prints the stack trace.
                    view.showGiftList(response.data!!)
                else
                    ToastUtils.showShort(response.message)
            }, Consumer { throwable -> throwable.printStackTrace() })
    }


    override fun sendGift() {
        // Both user ids, the selected item id and the count are read from the view at call time,
        // so the view must already hold a selection.
        val map = hashMapOf<String, Any>()
        map["userId"] = view.getUserId()
        map["harvestUserId"] = view.getOtherUserId()
        map["giftId"] = view.getSelectedGiftId()
        map["number"] = view.getGiftNum()
        ApiClient.getApi()
            .sendGiftRequest(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer { response ->
                if (response.code == Constants.CODE.SUCCESS)
                    // A successful send refreshes the balance, because loadBalance calls getBalance.
                    // The server message is toasted whether or not the send succeeded.
                    loadBalance()
                ToastUtils.showShort(response.message)
            }, Consumer { throwable -> throwable.printStackTrace() })
    }

    override fun loadBalance() {
        val map = hashMapOf<String, Any>()
        // The id comes from DataManager's stored user, not from the view's getUserId.
        map["id"] = DataManager.getUserId()
        ApiClient.getApi().getBalance(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer {
                if (it.code == Constants.CODE.SUCCESS)
                    // Only the first entry of the returned list is shown as the balance.
                    view.showBalance(it.data!![0])
                else
                    ToastUtils.showShort(it.message)
            }, Consumer { t: Throwable? -> t?.printStackTrace() })
    }

    override fun loadProps() {
        val map = hashMapOf<String, Any>()
        map["userId"] = DataManager.getUserId()
        ApiClient.getApi().getProps(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer {
                // The response code is not checked here, so any reply with non-null data replaces
                // the shown prop list.
                view.showPropList(it.data!!)
            }, Consumer { t: Throwable? -> t?.printStackTrace() })
    }

    override fun sendProp() {
        val map = hashMapOf<String, Any>()
        map["userId"] = view.getUserId()
        map["harvestUserId"] = view.getOtherUserId()
        // The prop request reuses the view's selected gift id but sends it under the key "Id".
        map["Id"] = view.getSelectedGiftId()
        map["number"] = view.getGiftNum()
        ApiClient.getApi()
            .sendPropRequest(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer { response ->
                if (response.code == Constants.CODE.SUCCESS)
                    loadProps()
                ToastUtils.showShort(response.message)
            }, Consumer { throwable -> throwable.printStackTrace() })
    }

}
