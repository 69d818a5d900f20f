/*
 * Requests gift trades for the view's user and only logs the response; any failure is printed as a
 * stack trace.
 */
package com.dalmelia.accompany.ui.trade.gift

import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers

class GiftPresenter(private val view: GiftContract.View) :
    GiftContract.Presenter {

    override fun loadGifts() {
        val param = HashMap<String, Any>()
        // Read when the call is made, so the view must already hold the real id.
        param["userId"] = view.userId
        // The error consumer casts its argument to Throwable because RxJava delivers errors that
        // way.
        ApiClient.getApi()
            .getGiftTrades(param)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                LogResponseConsumer,
                FunctionConsumer {
                    (it as Throwable).printStackTrace()
                }
            )
    }


}
