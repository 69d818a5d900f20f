package com.dalmelia.accompany.ui.myinfo

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager

/**
 * Reads its inputs from the view: title is sent as the phone number, hint as the password, and
 * text as the verification code.
 */
class PasswordResetPresenter(private val view: EditTextContract.View2) : EditTextContract.Presenter {

     val view2: EditTextContract.View2
        get() = view

    /**
     * Calls the login endpoint with phone and password and always toasts the response message. A
     * success code clears DataManager.isCodeLogin and calls showKeyboard(). Any other code, or a
     * request failure, calls saveText().
     */
    override fun submitText() {
        val map = HashMap<String, Any>()
        map["phoneNumber"] = view.getUserName()
        map["password"] = view.getHint()
        ApiClient.getApi().login(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    ToastUtils.showShort(response.message)
                    if (response.code == Constants.CODE.SUCCESS) {
                        DataManager.isCodeLogin = false
                        view2.showKeyboard()
                    }else{
                        view2.saveText()
                    }
                }) { throwable ->
                    view2.saveText()
                    Log.e("alertPassWord", "error : " + throwable.message)
                }
    }

    /**
     * Sends phone, code and new password to resetPassword. hideLoading() runs on every outcome,
     * and only a success code dismisses the fragment.
     */
    override fun getView() {
        val map = HashMap<String, Any>()
        map["phoneNumber"] = view.getUserName()
        map["code"] = view.getText()
        map["password"] = view.getHint()
        ApiClient.getApi().resetPassword(map)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe({ response ->
                    ToastUtils.showShort(response.message)
                    if (response.code == Constants.CODE.SUCCESS) {
                        view2.dismissFragment()
                    } else {
                        view2.saveText()
                    }
                    view2.hideLoading()
                }) { throwable ->
                    view2.hideLoading()
                    view2.saveText()
                    ToastUtils.showShort(throwable.message)
                    Log.e("alertPassWord", "error : " + throwable.message)
                }
    }

    /**
     * Requests a verification code for view.getUserName(). Both outcomes go to the shared send-code
     * consumers.
     */
    override fun showLoading() {
        val map = HashMap<String, Any>()
        map["phoneNumber"] = view.getUserName()
        ApiClient.getApi().sendCode(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe(SendCodeSuccessConsumer, SendCodeErrorConsumer)
    }
}
