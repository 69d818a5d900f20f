/*
 * Runs a sign-up screen that checks the phone number, SMS code and password fields and hands them
 * to a presenter. It then logs the stored user into the messaging service and opens the main
 * screen. The fragment is the view side of a login contract. It exposes the typed values and a
 * cached location for the presenter to read, and offers loading and auto-login methods for it to
 * call. The location is read asynchronously from DataManager when the view is inflated. The
 * presenter is disposed when the view is torn down.
 */
package com.dalmelia.accompany.ui.login.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import cn.pedant.SweetAlert.SweetAlertDialog
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.login.LoginContract
import com.dalmelia.accompany.ui.login.LoginPresenter
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.accompany.ui.widget.CenterToolbar
import com.dalmelia.accompany.ui.widget.CountDownButton
import com.dalmelia.accompany.util.KeyboardUtils2
import com.dalmelia.accompany.util.image.Navigator
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager

class RegisterFragment : Fragment(), LoginContract.LoginView {
    private var progressDialog: SweetAlertDialog? = null

    /**
     * One presenter per fragment instance, built at construction with this fragment as its view.
     */
    private val presenter: LoginContract.LoginPresenter = LoginPresenter(this)

    /**
     * Stays null until the subscription in loadLocation delivers a value.
     */
    private var location: MyLocation? = null

    override fun getPresenter(): LoginContract.LoginPresenter = presenter

    companion object {
        /**
         * Arguments are set to an empty Bundle, so nothing is passed in.
         */
        fun newInstance(): RegisterFragment {
            val args = Bundle()
            val fragment = RegisterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These getters read live text from the inflated view, so they only work while the view
     * exists, between onCreateView and onDestroyView.
     */
    override fun getPhoneNumber(): String {
        return view!!.findViewById<EditText>(R.id.edit_phone_number).text.toString()
    }

    override fun getVerificationCode(): String {
        return view!!.findViewById<EditText>(R.id.edit_code).text.toString()
    }

    override fun getPassword(): String {
        return view!!.findViewById<EditText>(R.id.edit_password).text.toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The read starts before inflation, and ioToMain delivers its result on the main thread.
        loadLocation()

        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    fun loadLocation() {
        DataManager.get(MyLocation.CREATOR)
                .compose(RxSchedulers.ioToMain())
                .subscribe { this.location = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)

        view.findViewById<CenterToolbar>(R.id.toolbar).setText("注册")
        view.findViewById<CenterToolbar>(R.id.toolbar).setBackVisible(true)
        view.findViewById<CenterToolbar>(R.id.toolbar).imageBack!!.setOnClickListener {
            FragmentUtils.remove(this@RegisterFragment)
        }

        // The phone must be non-empty, exactly 11 characters and start with '1'. For example,
        // "12345678901" passes, while "22345678901" fails on its first character. Every failure
        // shows the same hint, and only a valid number reaches sendSmsCode.
        view.findViewById<CountDownButton>(R.id.btn_code).setOnStartListener {
            if (view!!.findViewById<EditText>(R.id.edit_phone_number).text.length <= 0) {
                ToastUtils.showShort(resources.getString(R.string.hint_input_correct_phone_number))
                return@setOnStartListener
            } else if (view!!.findViewById<EditText>(R.id.edit_phone_number).text.length != 11) {
                ToastUtils.showShort(resources.getString(R.string.hint_input_correct_phone_number))
                return@setOnStartListener
            } else if (view!!.findViewById<EditText>(R.id.edit_phone_number).text[0].toString() != "1") {
                ToastUtils.showShort(resources.getString(R.string.hint_input_correct_phone_number))
                return@setOnStartListener
            }
            presenter.sendSmsCode()
        }

        // Checks run in order and the first failure wins: an empty phone (with its own hint), then
        // length, then first digit, then an empty code, then an empty password, then a password
        // under 6 characters. For example, "abc12" has length 5 and is rejected.
        view.findViewById<Button>(R.id.btn_register).setOnClickListener {
            if (view!!.findViewById<EditText>(R.id.edit_phone_number).text.length == 0) {
                ToastUtils.showShort(resources.getString(R.string.hint_input_phone_number))
                return@setOnClickListener
            } else if (view!!.findViewById<EditText>(R.id.edit_phone_number).text.length != 11) {
                ToastUtils.showShort(resources.getString(R.string.hint_input_correct_phone_number))
                return@setOnClickListener
            } else if (view!!.findViewById<EditText>(R.id.edit_phone_number).text[0].toString() != "1") {
                ToastUtils.showShort(resources.getString(R.string.hint_input_correct_phone_number))
                return@setOnClickListener
            } else if (view!!.findViewById<EditText>(R.id.edit_code).text.length == 0) {
                ToastUtils.showShort(resources.getString(R.string.hint_input_check_code))
                return@setOnClickListener
            } else if (view!!.findViewById<EditText>(R.id.edit_password).text.length == 0) {
                ToastUtils.showShort(resources.getString(R.string.hint_input_password))
                return@setOnClickListener
            } else if (view!!.findViewById<EditText>(R.id.edit_password).text.length < 6) {
                ToastUtils.showShort(resources.getString(R.string.hint_input_password_length_not_enough))
                return@setOnClickListener
            }
            // The dialog opens before the request, and the presenter closes it through
            // hideLoading.
            showLoading()
            presenter.register()
        }

    }

    /**
     * Expects the asynchronous read in loadLocation to have delivered a value before the presenter
     * asks.
     */
    override fun requireLocation(): MyLocation {
        return location!!
    }

    override fun showLoading() {
        // The dialog is created in onViewCreated, so this must be called after that.
        progressDialog!!
                .setTitleText(context!!.resources.getString(R.string.hint_loading))!!
                .show()
    }

    override fun hideLoading() {
        progressDialog?.dismiss()
    }

    override fun autoLogin() {
        // Push is resumed first if it was stopped, before the messaging login.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context)
        }

        DataManager.get(User.CREATOR)
                .compose(RxSchedulers.ioToMain())
                .subscribe { t ->
                    val user = t
                    // The stored user's phoneNumber and cid are used as the messaging credentials.
                    JMessageClient.login(user.phoneNumber, user.cid, object : BasicCallback() {
                        override fun gotResult(responseCode: Int, responseMessage: String?) {
                            // A non-zero code is only logged, and navigation still follows in both
                            // cases.
                            if (responseCode != 0) {
                                Log.e("JMessage login", "result code:$responseCode   message:$responseMessage")
                            }

                            // Navigation happens inside the callback, so it waits for the login
                            // result.
                            Navigator.startAndFinish(this@RegisterFragment, MainActivity::class.java)
                        }
                    })
                }
    }

    /**
     * Intentionally left empty: no login-failure feedback on this screen.
     */
    override fun showLoginFailed() {

    }

    override fun onResetPasswordFailed() {

    }

    override fun onPause() {
        super.onPause()

        // The phone field serves as the anchor for hiding the soft keyboard.
        KeyboardUtils2.hideSoftInput(context, view!!.findViewById<EditText>(R.id.edit_phone_number))
    }

    override fun onDestroyView() {
        // An answer still on its way would read this view's fields.
        presenter.dispose()
        super.onDestroyView()
    }
}
