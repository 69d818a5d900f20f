/*
 * Collects the withdrawal password for a withdrawal whose card id, bank name and amount arrive as
 * intent extras, and passes the request to WithdrawPresenter. The activity acts as the presenter's
 * view: each complete entry from the password widget triggers withdraw(), and the withdrawal
 * details are exposed through the view getters. On success the keyboard is hidden and the activity
 * returns result code 1 with its launching intent.
 */
package com.dalmelia.accompany.ui.withdrawals

import android.os.Bundle
import android.os.Handler
import com.blankj.utilcode.util.KeyboardUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import kotlinx.android.synthetic.main.activity_inputpassword.*

class InputPassWordActivity : BaseActivity(),WithdrawalContract.WithdrawalView {
    private var cardId: Int = 0
    private var bankName: String? = null
    private var money: String? = null
    private var password : String? = null
    private val presenter = WithdrawPresenter(this)
    override fun getPresenter(): WithdrawalContract.WithdrawalPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inputpassword)
        setSupportActionBar(toolbar.toolbar)
        toolbar.setText("输入提现密码")
        toolbar.setBackVisible(true)
        psw_input.requestFocus()
        // Focus is requested a second time after 500 ms, and only then is the soft keyboard shown.
        Handler().postDelayed({
            psw_input.requestFocus()
            KeyboardUtils.showSoftInput(psw_input)
        },500)

        // The password is stored before withdraw() so getPassword() has a value when it is
        // asked for. Before the first complete entry, password is null and getPassword() throws.
        psw_input.setInputCallBack {
            password = it
            presenter.withdraw()
        }
        // Missing extras leave cardId at 0 and bankName or money null, so callers must supply
        // bankName and money or their getters throw.
        cardId = intent.getIntExtra("cardId", 0)
        bankName = intent.getStringExtra("bankName")
        money = intent.getStringExtra("money")
        text_forget_password.setOnClickListener {
        }

    }

     override fun getCardId(): Int = cardId
    // Empties the widget so the next complete entry triggers a fresh withdraw() call.
    override fun clearPasswordInput() {
        psw_input.clearInput()
    }

    override fun getBankName(): String {
        return bankName!!
    }
    override fun getMoney(): String {
        return money!!
    }
    override fun getPassword(): String {
        return password!!
    }
    override fun onWithdrawSucceeded() {
        KeyboardUtils.hideSoftInput(psw_input)
        // Result code 1 is the same success code the other activities in this package return and
        // check.
        setResult(1, intent)
        finish()
    }
    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideSoftInput(psw_input)
    }

}
