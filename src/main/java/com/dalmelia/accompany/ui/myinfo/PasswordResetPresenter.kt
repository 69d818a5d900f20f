package com.dalmelia.accompany.ui.myinfo

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager

/**
 * Reads its inputs from the view: getPhoneNumber(), getPassword() and getVerificationCode()
 * supply the phoneNumber, password and code fields.
 */
class PasswordResetPresenter(private val view: EditTextContract.View2) : EditTextContract.Presenter {

     val view2: EditTextContract.View2
        get() = view

    /**
     * Calls the login endpoint with phone and password and always toasts the response message. A
     * success code clears DataManager.isCodeLogin and calls onPasswordSet(). Any other code, or a
     * request failure, calls enableConfirmButton().
     */
    override fun setPassword() {
        val map = HashMap<String, Any>()
        map["phoneNumber"] = view.getPhoneNumber()
        map["password"] = view.getPassword()
        ApiClient.getApi().login(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    ToastUtils.showShort(response.message)
                    if (response.code == Constants.CODE.SUCCESS) {
                        DataManager.isCodeLogin = false
                        view2.onPasswordSet()
                    }else{
                        view2.enableConfirmButton()
                    }
                }) { throwable ->
                    view2.enableConfirmButton()
                    Log.e("alertPassWord", "error : " + throwable.message)
                }
    }

    /**
     * Sends phone, code and new password to resetPassword. hideLoading() runs on every outcome,
     * and only a success code dismisses the fragment.
     */
    override fun resetPassword() {
        val map = HashMap<String, Any>()
        map["phoneNumber"] = view.getPhoneNumber()
        map["code"] = view.getVerificationCode()
        map["password"] = view.getPassword()
        ApiClient.getApi().resetPassword(map)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe({ response ->
                    ToastUtils.showShort(response.message)
                    if (response.code == Constants.CODE.SUCCESS) {
                        view2.onPasswordReset()
                    } else {
                        view2.enableConfirmButton()
                    }
                    view2.hideLoading()
                }) { throwable ->
                    view2.hideLoading()
                    view2.enableConfirmButton()
                    ToastUtils.showShort(throwable.message)
                    Log.e("alertPassWord", "error : " + throwable.message)
                }
    }

    /**
     * Requests a verification code for view.getPhoneNumber(). Both outcomes go to the shared
     * send-code consumers.
     */
    override fun sendVerificationCode() {
        val map = HashMap<String, Any>()
        map["phoneNumber"] = view.getPhoneNumber()
        ApiClient.getApi().sendCode(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe(SendCodeSuccessConsumer, SendCodeErrorConsumer)
    }
}
