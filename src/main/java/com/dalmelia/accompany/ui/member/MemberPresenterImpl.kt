/*
 * Loads member privileges and places payment orders through the API, running each request through
 * the io-to-main scheduler transform and reporting back to its view. Each privilege item is copied
 * into a MemberPrivilege and the list goes to showPrivileges. Payment values are read from the
 * view into a request map, and a successful order can start payment on the view. Non-success codes
 * show the server message as a toast.
 */
package com.dalmelia.accompany.ui.member

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.MemberPrivilege
import com.dalmelia.base_module.Constants

import io.reactivex.functions.Consumer

class MemberPresenterImpl(val view: MemberContract.MemberView) : MemberContract.MemberPresenter {


    override fun loadPrivileges() {

        // A request failure is only printed here, so the view gets nothing back.
        ApiClient.getApi().getMemberPrivileges().compose(RxSchedulers.ioToMain()).subscribe(Consumer {
            if (it.code == Constants.CODE.SUCCESS) {
                val list = ArrayList<MemberPrivilege>()
                for (i in 0 until it.data!!.size) {
                    val userInfo = it.data!![i].privilegedDetails
                    val userUrl = it.data!![i].privilegedUrl
                    val userType = it.data!![i].privilegedType
                    list.add(MemberPrivilege(userInfo, userUrl, userType))
                }
                view.showPrivileges(list)

            } else {
                ToastUtils.showShort(it.message)
            }
        }, Throwable::printStackTrace)
    }


    override fun pay() {
        val map = HashMap<String, Any>()
        map["userId"] = view.userId
        map["payForType"] = view.payForType
        // orderType is always sent as 1.
        map["orderType"] = 1
        map["vipType"] = view.vipType


        ApiClient.getApi().pay(map).compose(RxSchedulers.ioToMain()).subscribe({
            if (it.code == Constants.CODE.SUCCESS) {
                // A payForType of 3 ends with a toast of the server message; any other type passes
                // the response data, as a string, to startPayment.
                if (map["payForType"] != 3) {
                    view.startPayment("${it.data}")

                } else {
                    ToastUtils.showShort(it.message)
                }
            } else {
                ToastUtils.showShort(it.message)
            }
        }, {
            it.printStackTrace()
            ToastUtils.showShort(it.localizedMessage ?: it.toString())
        })
    }

}
