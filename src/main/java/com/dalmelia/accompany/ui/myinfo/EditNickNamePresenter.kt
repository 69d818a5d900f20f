/*
 * Sends a nickname change to the server and reports the outcome to the view. The request is built
 * from the view's id and nickname and sent through updateUserInfo. RxSchedulers.ioToMain() is
 * applied before the callbacks touch the view.
 */
package com.dalmelia.accompany.ui.myinfo

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import java.util.HashMap

class EditNickNamePresenter(val view: EditNickNameContract.View2) : EditNickNameContract.Presenter {
    override fun updateNick() {
        // The keys "id" and "nickname" are the fields sent to updateUserInfo.
        val params = HashMap<String, Any>()
        params["id"] = view.getUserId()
        params["nickname"] = view.getNick()

        ApiClient.getApi().updateUserInfo(params)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == Constants.CODE.SUCCESS) {
                        // 成功
                        ToastUtils.showShort("昵称修改成功！")
                        // finishWithResult() dismisses the dialog itself, so hideLoading() is not
                        // called on this path.
                        view.finishWithResult()
                    } else {
                        // A non-success code still arrives as a normal response; the server's
                        // message is shown.
                        view.hideLoading()
                        ToastUtils.showShort(response.message)
                    }
                }, { e ->
                    view.hideLoading()
                    // Transport or parsing errors land here, and the exception text is logged.
                    ToastUtils.showShort("昵称更新失败！")
                    Log.e("aaa", e.message.toString())
                })
    }
}
