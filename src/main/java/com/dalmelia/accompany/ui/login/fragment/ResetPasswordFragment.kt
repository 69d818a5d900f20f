/*
 * Runs a password-reset screen: it reads phone number, SMS code and new password from its fields,
 * checks them locally and passes the request to a LoginPresenter that is given this fragment as
 * its view. The presenter calls back through the LoginContract.LoginView methods here to read the
 * fields, get the location, show or hide loading and report the outcome. A stored location is
 * loaded asynchronously when the view is created and must have arrived before requireLocation is
 * called. Success removes the fragment, and failure re-enables the submit button.
 */
package com.dalmelia.accompany.ui.login.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.pedant.SweetAlert.SweetAlertDialog
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.login.LoginContract
import com.dalmelia.accompany.ui.login.LoginPresenter
import com.dalmelia.accompany.ui.widget.CountDownButton
import com.dalmelia.accompany.util.KeyboardUtils2
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.utils.DataManager
import kotlinx.android.synthetic.main.fragment_reset_password.*

class ResetPasswordFragment : Fragment(),LoginContract.LoginView {

    // Attaches an empty Bundle, so the fragment takes no arguments.
    companion object {
        fun newInstance(): ResetPasswordFragment {
            val args = Bundle()
            val fragment = ResetPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var location: MyLocation? = null
    // The presenter is built when the fragment is constructed, but the field getters it can call
    // read the layout's views, so they depend on the view existing.
    private val presenter: LoginContract.LoginPresenter = LoginPresenter(this)
    override fun getPresenter() = presenter
    private var loadingDialog: SweetAlertDialog? = null

    override fun getPhoneNumber(): String {
        return edit_phone_number.text.toString()
    }

    override fun getVerificationCode(): String {
        return edit_code.text.toString()
    }

    override fun getPassword(): String {
        return edit_password.text.toString()
    }

    override fun showLoginFailed() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The location request starts here, before inflation, so it can finish while the user
        // fills in the form.
        loadLocation()
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }

    // Reads a stored MyLocation. ioToMain delivers it on the main thread, and no error callback is
    // given, so location stays null until a value is emitted.
    fun loadLocation() {
        DataManager.get(MyLocation.CREATOR)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ location ->
                    this.location = location
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)

        toolbar.setText("重置密码")
        toolbar.setBackVisible(true)
        // The back arrow removes this fragment instead of navigating elsewhere.
        toolbar.imageBack!!.setOnClickListener { FragmentUtils.remove(this) }

        btn_code.setOnStartListener(object : CountDownButton.OnStartListener {
            override fun onStart() {
                // A number must have exactly 11 characters and start with "1". On failure this
                // returns before presenter.sendSmsCode(), so no code is requested.
                if (getPhoneNumber().length != 11) {
                    ToastUtils.showShort(context!!.resources.getString(R.string.hint_input_correct_phone_number))
                    return
                }
                // For example, "21234567890" passes the length check but fails here because it
                // starts with '2'.
                if (getPhoneNumber()[0].toString() != "1") {
                    ToastUtils.showShort(context!!.resources.getString(R.string.hint_input_correct_phone_number))
                    return
                }
                presenter.sendSmsCode()
            }
        })

        // Checks run in order: number empty, length, leading "1", code empty, password empty,
        // password length. The first failure shows its toast and stops the handler.
        btn_ensure.setOnClickListener {
            val number = getPhoneNumber()
            if (number.isEmpty()) {
                ToastUtils.showShort(context!!.resources.getString(R.string.hint_input_phone_number))
                return@setOnClickListener
            }
            if (number.length != 11) {
                ToastUtils.showShort(context!!.resources.getString(R.string.hint_input_correct_phone_number))
                return@setOnClickListener
            }
            if (number[0].toString() != "1") {
                ToastUtils.showShort(context!!.resources.getString(R.string.hint_input_correct_phone_number))
                return@setOnClickListener
            }
            // Reads the code field through the contract's getVerificationCode.
            val code: String = getVerificationCode()
            if (code.isEmpty()) {
                ToastUtils.showShort(context!!.resources.getString(R.string.hint_input_check_code))
                return@setOnClickListener
            }
            val password = getPassword()
            if (password.isEmpty()) {
                ToastUtils.showShort(context!!.resources.getString(R.string.hint_input_password))
                return@setOnClickListener
            }
            // Six characters is the minimum: "abcde" is rejected and "abcdef" passes.
            if (password.length < 6) {
                ToastUtils.showShort(context!!.resources.getString(R.string.hint_input_password_length_not_enough))
                return@setOnClickListener
            }
            // The dialog is shown before the request is handed to the presenter.
            showLoading()
            presenter.resetPassword()
            // Disabled once the request is sent so repeated taps can't submit again;
            // onResetPasswordFailed turns it back on.
            btn_ensure.isEnabled = false
        }
    }

    override fun onResetPasswordFailed() {
        btn_ensure.isEnabled = true
    }

    override fun requireLocation(): MyLocation {
        // Throws NullPointerException if loadLocation has not yet delivered a value.
        return location!!
    }

    // Just removes this fragment.
    override fun autoLogin() {
        FragmentUtils.remove(this)
    }

    override fun showLoading() {
        // loadingDialog is only created in onViewCreated, so calling this earlier throws.
        loadingDialog!!.setTitleText(context!!.resources.getString(R.string.hint_loading))!!.show()
    }

    override fun hideLoading() {
        // The ?. call lets this run even if the dialog was never created.
        loadingDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard attached to the phone field whenever the fragment pauses.
        KeyboardUtils2.hideKeyboard(context, edit_phone_number)
    }

    override fun onDestroyView() {
        // An answer still on its way would read this view's fields.
        presenter.dispose()
        super.onDestroyView()
    }
}
