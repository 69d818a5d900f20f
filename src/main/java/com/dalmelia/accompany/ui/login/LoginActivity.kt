/*
 * Runs the phone-and-password sign-in screen and serves as the LoginView, handing form input and
 * location to the presenter and showing its loading and result dialogs. On creation it starts
 * loading the stored location in the background. It may also put the code-login fragment on top,
 * then branches on DataManager's logged-in flag. When that flag is set, the welcome layout stays
 * up and autoLogin runs after one second. Otherwise the layout is hidden and the form waits for
 * input. Register, reset-password and code-login screens are added as fragments into
 * login_container, and the back key pops them off again.
 */
package com.dalmelia.accompany.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.KeyEvent
import android.view.View
import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import cn.pedant.SweetAlert.SweetAlertDialog
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.login.LoginContract.LoginPresenter
import com.dalmelia.accompany.ui.login.LoginPresenter as LoginPresenterImpl
import com.dalmelia.accompany.ui.login.LoginContract.LoginView
import com.dalmelia.accompany.ui.login.fragment.CodeLoginFragment
import com.dalmelia.accompany.ui.login.fragment.RegisterFragment
import com.dalmelia.accompany.ui.login.fragment.ResetPasswordFragment
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.accompany.util.AppUtils2
import com.dalmelia.accompany.util.KeyboardUtils2
import com.dalmelia.accompany.util.LogoutHelper
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.image.ActivityNavigator
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录界面
 */
class LoginActivity : AppCompatActivity(), View.OnClickListener, LoginView {

    // Built during construction with this activity as its view, so it exists before onCreate and
    // before the views it reads are inflated.
    private var presenter: LoginPresenter = LoginPresenterImpl(this)
    // Stays null until requestLocation's emission arrives on the main thread.
    var location: MyLocation? = null
    // Created once and re-added on each register click, unlike CodeLoginFragment, which gets a new
    // instance per click.
    private val registerFragment = RegisterFragment.newInstance()
    private val resetPasswordFragment = ResetPasswordFragment.newInstance()
    // Replaced on every showLoading call; the failure, success and hide methods act on whichever
    // dialog was stored last.
    private var loadingDialog: SweetAlertDialog? = null

    override fun requireLocation(): MyLocation {
        // Throws NullPointerException if called before requestLocation has delivered a value.
        return location!!
    }


    override fun getPhoneNumber(): String {
        return edit_phone_number.text.toString()
    }

    override fun getPassword(): String {
        return edit_password.text.toString()
    }

    override fun getVerificationCode(): String {
        return ""
    }

    override fun getPresenter(): LoginPresenter {
        return presenter
    }

    override fun onResetPasswordFailed() {

    }


    fun requestLocation() {
        // Reads the stored MyLocation on an IO thread and assigns it on the main thread.
        DataManager.get(MyLocation.CREATOR).compose(RxSchedulers.ioToMain())
                .subscribe(Consumer { t ->
                    location = t as MyLocation
                    Logger.e("LoginActivity  mLocation : $location")

                })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestLocation()
        Log.e("PRETTY_LOGGER", "appCode: ${AppUtils2.getAppCode(this)}")
        /*初次进来登录页面首先展示快速登录页面*/
        if (!DataManager.fastLoginIsShowed()) {
            FragmentUtils.add(supportFragmentManager, CodeLoginFragment.newInstance(), R.id.login_container)
            DataManager.fastLoginIsShowed(true)
        }
        setContentView(R.layout.activity_login)
        btn_login.setOnClickListener(this)
        text_jump.setOnClickListener(this)
        text_register.setOnClickListener(this)
        text_reset_password.setOnClickListener(this)
        tv_useragreement.setOnClickListener(this)
        text_code_login.setOnClickListener(this)
        // A logged-in user keeps the welcome layout visible while autoLogin runs one second later
        // on the main thread's handler.
        if (DataManager.getIsLogin()) {
            Handler().postDelayed({
                autoLogin()
            }, 1000)
        } else {
            // Prefills a saved user name and moves focus to the password field so only the
            // password needs typing.
            if (DataManager.getUserName() != null && DataManager.getUserName().isNotEmpty()) {
                edit_phone_number.setText(DataManager.getUserName())
                edit_password.requestFocus()
            }
            layout_welecome.visibility = View.GONE
            KeyboardUtils2.hideKeyboard(edit_phone_number)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> {
                // The checks run in order, and the first one that fails shows a toast and returns
                // without calling the presenter. For example, "13812345678" passes the length and
                // leading-"1" checks, while a 10-character entry stops at the length check.
                if (edit_phone_number.text.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.hint_input_phone_number))
                    return
                }
                if (edit_phone_number.text.length != 11) {
                    ToastUtils.showShort(baseContext.resources.getString(R.string.hint_input_correct_phone_number))
                    return
                }
                if (edit_phone_number.text[0].toString() != "1") {
                    ToastUtils.showShort(baseContext.resources.getString(R.string.hint_input_correct_phone_number))
                    return
                }
                if (edit_password.text.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.hint_input_password))
                    return
                }

                presenter.login()
            }
            // Skips sign-in entirely and replaces this activity with MainActivity.
            R.id.text_jump -> {
                ActivityNavigator.startAndFinish(this@LoginActivity, MainActivity::class.java)
            }
            R.id.text_register -> {
                KeyboardUtils2.hideKeyboard(baseContext, edit_phone_number)
                FragmentUtils.add(supportFragmentManager, registerFragment, R.id.login_container)
            }
            R.id.text_reset_password -> {
                KeyboardUtils2.hideKeyboard(baseContext, edit_phone_number)
                FragmentUtils.add(supportFragmentManager, resetPasswordFragment, R.id.login_container)
            }
            R.id.text_code_login -> {
                KeyboardUtils2.hideKeyboard(baseContext, edit_phone_number)
                FragmentUtils.add(supportFragmentManager, CodeLoginFragment.newInstance(), R.id.login_container)
            }
            R.id.tv_useragreement -> {
                KeyboardUtils2.hideKeyboard(baseContext, edit_phone_number)
                startActivity(Intent(this, UserAgreementActivity::class.java))
            }
        }
    }


    // Back with more than one back-stack entry pops down to one entry and consumes the key. Any
    // key other than back goes to the default handler.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (supportFragmentManager.backStackEntryCount > 1) {
                while (supportFragmentManager.backStackEntryCount > 1) {
                    supportFragmentManager.popBackStackImmediate()
                }
                return true
            }
            // With one or no back-stack entries, the back key is decided by LogoutHelper, whose
            // result is returned as-is.
            return LogoutHelper.handleBackKey(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun showLoading() {
        loadingDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        loadingDialog!!.setTitleText("登录中").show()
    }

    override fun showLoginFailed() {
        //异常信息处理
        loadingDialog?.changeAlertType(SweetAlertDialog.ERROR_TYPE)
        loadingDialog?.setTitleText("登录失败")
    }

    fun showLoginSuccess() {
        // Has no effect when showLoading never ran, as in the auto-login path from onCreate,
        // because loadingDialog is then null.
        loadingDialog?.setTitleText("登录成功")
    }

    override fun hideLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }


    override fun autoLogin() {
        // Push delivery is resumed first in case it was stopped, for example by a previous logout.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this)
        }
        // Messaging login is attempted only when both the saved user name and the cid are
        // non-empty; otherwise the code goes straight to MainActivity.
        if (DataManager.getUserName().isNotEmpty() && DataManager.getCid().isNotEmpty()) {
            JMessageClient.login(DataManager.getUserName(), DataManager.getCid(), object : BasicCallback() {
                // Whatever responseCode is returned, the callback logs it and continues to
                // MainActivity, so a failed messaging login does not block entry.
                override fun gotResult(responseCode: Int, responseMessage: String?) {
                    showLoginSuccess()
                    Log.e("JMessage login", "JMessage login   result code:$responseCode" + "   message:" + responseMessage)
                    ActivityNavigator.startAndFinish(this@LoginActivity, MainActivity::class.java)
                    hideLoading()
                }
            })
        } else {
            showLoginSuccess()
            ActivityNavigator.startAndFinish(this@LoginActivity, MainActivity::class.java)
            hideLoading()
        }


    }
}
