/*
 * Submits the identity check for a RequestView. It reads the user id and card number from the
 * view, sends them as a map to verifyIdentity on the io-to-main schedulers, and toasts the reply's
 * message. Errors only print a stack trace.
 */
package com.dalmelia.accompany.ui.verified.request

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import io.reactivex.functions.Consumer

class RequestPresenter(private val view: VerifiedContract.RequestView)
    : VerifiedContract.Presenter {

    override fun submit() {
        val params = hashMapOf<String, Any>()
        params["id"] = view.getUserId()
        params["cardNo"] = view.getCardNo()
        ApiClient.getApi().verifyIdentity(params)
                .compose(RxSchedulers.ioToMain())
                .subscribe(Consumer {
                    ToastUtils.showShort(it.message)
                }, Consumer<Throwable>(Throwable::printStackTrace))
    }

}
