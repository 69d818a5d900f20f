/*
 * Sends content reports and blacklist requests to the server, putting the signed-in user id from
 * DataManager in both. Blacklisting goes through the JMessage IM client first and reaches the
 * server API only after that step succeeds.
 */
package com.dalmelia.accompany.ui.circle

import android.annotation.SuppressLint
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.utils.DataManager

@SuppressLint("CheckResult")
class ReportPresenter(private val view: ReportContract.View2) : ReportContract.Presenter {

    override fun addToBlacklist(blackUserId: String, phoneNumber: String) {
        val obj = HashMap<String, Any>()
        obj["userId"] = DataManager.getUserId()
        obj["blackUserId"] = blackUserId
        val phonesList = ArrayList<String>()
        phonesList.add(phoneNumber)
        // The single phone number goes to the IM client as the only entry of a list.
        JMessageClient.addUsersToBlacklist(phonesList, object : BasicCallback() {
            override fun gotResult(i: Int, s: String?) {
                // Result code 0 means the IM call succeeded, and only then is the server blacklist
                // updated. Any other code shows the raw code and message in a toast.
                if (i == 0) {
                    ApiClient.getApi()
                            .addBlacklist(obj)
                            .compose(RxSchedulers.ioToMain())
                            .subscribe({
                                ToastUtils.showShort("添加黑名单成功")
                            }
                            ) { throwable ->
                                ToastUtils.showShort("添加黑名单失败!")
                            }
                } else {
                    ToastUtils.showShort("i:" + i + "s:" + s)
                }
            }

        })
    }

    override fun submitReport() {
        val obj = HashMap<String, Any>()
        obj["reportUser"] = DataManager.getUserId()
        // Report type 0 sends the target id as friendId; every other type sends it as taskId.
        if (view.getReportType() == 0) {
            obj["friendId"] = view.getTargetId()
        } else {
            obj["taskId"] = view.getTargetId()
        }
        obj["content"] = view.getContent()
        // Whatever response comes back, its message is shown as a toast; errors are only printed.
        ApiClient.getApi()
                .reportContent(obj)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    ToastUtils.showShort(response.message)
                }) { it.printStackTrace() }
    }
}
