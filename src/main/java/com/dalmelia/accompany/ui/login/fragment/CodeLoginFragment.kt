/*
 * Runs the SMS code login screen. It checks the phone number and code, asks the presenter to send
 * a code or log in, and finishes the login by reading the stored User and signing into
 * JMessageClient before opening MainActivity. The location is read in the background from
 * DataManager, so login stays blocked until it arrives. The loading dialog exists only after
 * onViewCreated. The presenter is disposed in onDestroyView.
 */
package com.dalmelia.accompany.ui.login.fragment

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import cn.pedant.SweetAlert.SweetAlertDialog
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.permissions.rx.PermissionHelper
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.login.LoginContract
import com.dalmelia.accompany.ui.login.LoginPresenter
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.accompany.ui.widget.CountDownButton
import com.dalmelia.accompany.util.KeyboardUtils2
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.image.Navigator as IntentUtils
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager
import kotlinx.android.synthetic.main.fragment_code_login.*

class CodeLoginFragment : Fragment(), View.OnClickListener, LoginContract.LoginView {

    override fun getPresenter() = presenter
    // Built during field initialisation with this fragment as its view, so the presenter can read
    // the inputs below through the LoginView methods.
    private val presenter: LoginContract.LoginPresenter = LoginPresenter(this)
    private var loadingDialog: SweetAlertDialog? = null
    private var location: MyLocation? = null
    private var permissions: PermissionHelper? = null

    // Reads the synthetic view fields, so it works only between onViewCreated and onDestroyView.
    override fun getPhoneNumber() = edit_phone_number.text.toString()
    // Code login has no password. The entered verification code is returned by getVerificationCode().
    override fun getPassword() = ""
    override fun getVerificationCode() = edit_code.text.toString()
    override fun showLoginFailed() {

    }

    override fun onResetPasswordFailed() {}

    companion object {
        fun newInstance() =
                CodeLoginFragment().apply {
                    arguments = Bundle().apply {

                    }
                }
    }


    // loadLocation starts before the layout is inflated. The location may still be null when the
    // user first taps login.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        loadLocation()
        return inflater.inflate(R.layout.fragment_code_login, container, false)
    }

    /**
     * 加载位置信息
     */
    fun loadLocation() {
        // The stored value is cast to MyLocation when it arrives on the main thread. If
        // DataManager emits another type, the cast throws a ClassCastException.
        DataManager.get(MyLocation.CREATOR)
                .compose(RxSchedulers.ioToMain())
                .subscribe {
                    location = it as MyLocation
                    Logger.e("验证码登陆页面 Location : $location")
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here rather than at construction because it needs the attached context.
        // showLoading depends on this having run.
        loadingDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        // Runs the same phone checks as the login button before asking for a code: not empty,
        // exactly 11 characters, first character '1'. For example, "23800000000" passes the length
        // check but fails the third.
        btn_code.setOnStartListener(object : CountDownButton.OnStartListener {
            override fun onStart() {
                when {
                    edit_phone_number.text.isEmpty() -> {
                        ToastUtils.showShort(resources.getString(R.string.hint_input_phone_number))
                        return
                    }
                    edit_phone_number.text.length != 11 -> {
                        ToastUtils.showShort(resources.getString(R.string.hint_input_correct_phone_number))
                        return
                    }
                    edit_phone_number.text[0].toString() != "1" -> {
                        ToastUtils.showShort(resources.getString(R.string.hint_input_correct_phone_number))
                        return
                    }


                    else -> {
                        presenter.sendSmsCode()
                    }
                }

            }
        })
        permissions = PermissionHelper(activity as Activity)
        // Nothing is passed to subscribe, so the grant results are not read anywhere in this
        // class.
        permissions!!.request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .compose(RxSchedulers.ioToMain())
                .subscribe()
        // All three views share onClick, which tells them apart by view id.
        btn_login.setOnClickListener(this)
        text_jump.setOnClickListener(this)
        tv_login.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Input errors are checked before the location, so a user with bad input sees the
            // input message first. The loading dialog is shown before the presenter call, and
            // hideLoading in autoLogin's callback closes it.
            R.id.btn_login -> {
                when {
                    edit_phone_number.text.isEmpty() -> {
                        ToastUtils.showShort(resources.getString(R.string.hint_input_phone_number))
                        return
                    }
                    edit_phone_number.text.length != 11 -> {
                        ToastUtils.showShort(resources.getString(R.string.hint_input_correct_phone_number))
                        return
                    }
                    edit_phone_number.text[0].toString() != "1" -> {
                        ToastUtils.showShort(resources.getString(R.string.hint_input_correct_phone_number))
                        return
                    }
                    edit_code.text.isEmpty() -> {
                        ToastUtils.showShort(resources.getString(R.string.hint_input_check_code))
                        return
                    }

                    location == null -> {
                        ToastUtils.showShort(resources.getString(R.string.hint_not_obtain_location_info))
                        return
                    }
                    else -> {
                        showLoading()
                        presenter.loginWithSmsCode()
                    }
                }

            }

            R.id.text_jump -> {
                // autoLogin() completes asynchronously; the activity is finished by the navigation
                // in its callback once the login result arrives.
                autoLogin()
            }

            // Clears focus and hides the keyboard before removing this fragment, so the soft
            // keyboard is not left open.
            R.id.tv_login -> {
                edit_phone_number.clearFocus()
                edit_code.clearFocus()
                KeyboardUtils2.hideSoftInput(context, edit_phone_number)
                FragmentUtils.remove(this)
            }
        }
    }


    // Throws a NullPointerException if the location has not loaded. The location == null check in
    // onClick runs before loginWithSmsCode.
    override fun requireLocation() = location!!

    // Reads the saved User and logs into JMessageClient with its phoneNumber and cid. A nonzero
    // result code is only logged; the success toast and the navigation to MainActivity still
    // follow.
    override fun autoLogin() {
        DataManager.get(User.CREATOR).compose(RxSchedulers.ioToMain())
                .subscribe {
                    val user = it as User
                    JMessageClient.login(user.phoneNumber, user.cid, object : BasicCallback() {
                        override fun gotResult(code: Int, message: String?) {
                            if (code != 0) {
                                Log.e("JMessage login", "result code:$code   message:$message")
                            }
                            ToastUtils.showShort("登录成功")
                            IntentUtils.startAndFinish(this@CodeLoginFragment, MainActivity::class.java)
                            hideLoading()
                        }
                    })
                }
    }

    // Uses !!, so calling this before onViewCreated throws a NullPointerException.
    override fun showLoading() {
        loadingDialog!!.setTitleText("登录中").show()
    }

    override fun hideLoading() {
        if (loadingDialog != null) loadingDialog!!.dismiss()
    }

    // The dialog is dismissed first so it does not stay on screen after the view is gone.
    override fun onDestroyView() {
        loadingDialog?.dismiss()
        // An answer still on its way would read this view's fields.
        presenter.dispose()
        super.onDestroyView()
    }
}
