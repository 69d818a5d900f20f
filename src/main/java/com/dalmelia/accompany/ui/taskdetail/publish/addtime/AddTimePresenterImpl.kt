/*
 * Builds an overtime request from the task id, unit and amount that the view holds when submit is
 * called, and sends it off the main thread. The reply is handled on the main thread; the presenter
 * keeps no state of its own.
 */
package com.dalmelia.accompany.ui.taskdetail.publish.addtime

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants

@SuppressLint("CheckResult")
class AddTimePresenterImpl(private val view: AddTimeContract.AddTimeView) : AddTimeContract.AddTimePresenter {
    override fun submit() {
        val map = HashMap<String, Any>()
        map["id"] = view.taskId
        map["overDescription"] = view.unit
        map["overPrice"] = view.amount
        ApiClient.api.addOverTime(map)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ t ->
                if (t.code == Constants.CODE.SUCCESS) {
                    // Only a success reply shows the server's message; replies with any other code
                    // are ignored.
                    ToastUtils.showShort(t.message)
                    return@subscribe
                }
            }, {
                // A network or parse error is only logged.
                it.printStackTrace()
            })
    }
}
