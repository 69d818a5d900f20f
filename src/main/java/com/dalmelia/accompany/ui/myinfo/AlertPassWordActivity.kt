/*
 * Screen that either sets a first password or changes an existing one, chosen by the int extra
 * "type". With 1 it sets a password and hides layout_password; any other value changes a password,
 * which also needs a verification code. The confirm handler copies the inputs into fields that
 * EditTextContract.View2 exposes through getters, and only then calls the presenter. The View2
 * callbacks close the screen on success and re-enable the confirm button.
 */
package com.dalmelia.accompany.ui.myinfo

import android.os.Bundle
import android.view.View
import cn.pedant.SweetAlert.SweetAlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.util.KeyboardUtils2
import com.dalmelia.base_module.utils.DataManager
import kotlinx.android.synthetic.main.activity_alert_password.*

class AlertPassWordActivity : BaseActivity(), EditTextContract.View2 {
    private var loadingDialog: SweetAlertDialog? = null
    private val TAG = this.javaClass.simpleName
    private var userName =""
    private var verificationCode =""
    private var password =""
    private var type = 0
    // Time in ms of the last tap on confirm, accepted or rejected; starting at 0 lets the first
    // tap through.
    private var lastClickTime = 0L

    fun getPresenterObject(): Any {
        return presenter
    }
    // Built with this activity as its view; getPresenter and getPresenterObject both return this
    // same instance.
    private val presenter: EditTextContract.Presenter = PasswordResetPresenter(this)
    override fun getPresenter() = presenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert_password)
        loadingDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        // If the extra is missing, the default 0 takes the change-password path.
        type = intent.getIntExtra("type",0)
        if(type == 1){
            toolbar.setText("设置密码")
            layout_password.visibility = View.GONE
        }else{
            toolbar.setText("修改密码")
        }
        // getPhoneNumber supplies userName, which is assigned at the end of onCreate, before any
        // tap can reach this listener.
        btn_code.setOnStartListener{presenter.sendVerificationCode()}
        btn_ensure.setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime >= 2000) { //2s后才能点击
                lastClickTime = System.currentTimeMillis()
                // Only this branch reads the code field. With type 1, verificationCode stays ""
                // and getVerificationCode() returns it empty.
                if(type != 1){
                    verificationCode = edit_code.text.toString()
                    password = edit_password.text.toString()
                    // The checks run in order: empty code, empty password, then fewer than 6
                    // characters. The first one that fails shows its toast and stops the tap.
                    if(verificationCode.isEmpty()){
                        ToastUtils.showShort(baseContext.resources.getString(R.string.hint_input_check_code))
                        return@setOnClickListener
                    }
                    if(password.isEmpty()){
                        ToastUtils.showShort(baseContext.resources.getString(R.string.hint_input_password))
                        return@setOnClickListener
                    }
                    if(password.length < 6){
                        ToastUtils.showShort(baseContext.resources.getString(R.string.hint_input_password_length_not_enough))
                        return@setOnClickListener
                    }
                    // Only this branch shows the loading dialog; the set-password branch calls
                    // setPassword without it.
                    showLoading()
                    presenter.resetPassword()
                    // The button stays disabled until enableConfirmButton() re-enables it.
                    btn_ensure.isEnabled = false
                }else{
                    password = edit_password.text.toString()
                    if(password.isEmpty()){
                        ToastUtils.showShort(baseContext.resources.getString(R.string.hint_input_password))
                        return@setOnClickListener
                    }
                    if(password.length < 6){
                        ToastUtils.showShort(baseContext.resources.getString(R.string.hint_input_password_length_not_enough))
                        return@setOnClickListener
                    }
                    presenter.setPassword()
                    btn_ensure.isEnabled = false
                }
            } else {
                // A rejected tap also restarts the window. A tap at 5000 ms is accepted; one at
                // 6500 ms is rejected (only 1500 ms later) and moves lastClickTime to 6500, so the
                // next accepted tap must come at 8500 ms or later.
                lastClickTime = System.currentTimeMillis()
                return@setOnClickListener
            }
        }

        userName = DataManager.getUserName()
    }

    fun showLoading() {
        // loadingDialog is created in onCreate, so it is already set when the confirm handler
        // calls this; its title is set before it is shown.
        loadingDialog!!.setTitleText(baseContext.resources.getString(R.string.hint_loading))!!.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onPasswordSet() {
        // Set and reset both end by closing the screen.
        finish()
    }

    override fun onPasswordReset() {
        finish()
    }

    // getVerificationCode() and getPassword() return the entered code and password, so both fields
    // are assigned before the presenter is called.
    override fun getVerificationCode(): String {
        return verificationCode
    }

    override fun getPassword(): String {
        return password
    }

    override fun getPhoneNumber(): String {
        return userName
    }

    override fun enableConfirmButton() {
        btn_ensure.isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden through edit_code each time the screen pauses.
        KeyboardUtils2.hideKeyboard(baseContext,edit_code)
    }
}
