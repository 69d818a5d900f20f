/*
 * Has the user type a new withdrawal password twice and returns it once both entries match.
 * firstPassword is the only state: null means the next complete entry is the first one, and
 * otherwise the entry is compared with it. On a match the password is put in the launching intent
 * under "password" and returned with result code 1.
 */
package com.dalmelia.accompany.ui.withdrawals

import android.os.Bundle
import android.os.Handler
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import kotlinx.android.synthetic.main.activity_setpassword.*

class SetPassWordActivity : BaseActivity() {
    var firstPassword: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setpassword)
        setSupportActionBar(toolbar.toolbar)
        toolbar.setText("设置提现密码")
        toolbar.setBackVisible(true)
        psw_input.requestFocus()
        Handler().postDelayed({
            psw_input.requestFocus()
            KeyboardUtils.showSoftInput(psw_input)
        },500)
        psw_input.setInputCallBack {
            // The first entry is kept, the title switches to the confirmation prompt and the
            // widget is cleared for the second entry.
            if (firstPassword == null) {
                firstPassword = it
                toolbar.setText("再次输入提现密码")
                psw_input.clearInput()
            } else if (firstPassword == it) {
                //密码输入相等
                KeyboardUtils.hideSoftInput(psw_input)
                intent.putExtra("password", firstPassword)
                setResult(1, intent)
                finish()
            } else {
                // firstPassword is kept on a mismatch, so the user retries only the confirmation;
                // e.g. 123456 then 123457 asks again for the second entry.
                psw_input.clearInput()
                ToastUtils.showShort("两次输入不一致，请重新输入")
            }
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideSoftInput(psw_input)
    }
}
