/*
 * Lets the user type a new nickname, checks it locally and passes it to the presenter, then
 * returns the saved nickname to the caller as an activity result. A tap on save stores the text in
 * newNick, shows the progress dialog and calls presenter.updateNick(). The presenter reads the
 * text back through getNick() and the id through getUserId(). It then calls finishWithResult() on
 * success or hideLoading() otherwise. newNick must be set before updateNick() runs, because the
 * presenter only reads it through getNick().
 */
package com.dalmelia.accompany.ui.myinfo

import android.content.Intent
import android.os.Bundle
import cn.pedant.SweetAlert.SweetAlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.base_module.utils.DataManager
import kotlinx.android.synthetic.main.fragment_edit_text.*

class EditNickNameActivity : BaseActivity(), EditNickNameContract.View2 {

    private val presenter: EditNickNameContract.Presenter = EditNickNamePresenter(this)
    override fun getPresenter() = presenter

    private var currentNick: String? = null

    // Passed to setResult; 1 is Activity.RESULT_FIRST_USER, not RESULT_OK (-1).
    private val resultCode = 1

    private var newNick = ""

    private var loadingDialog: SweetAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_edit_text)

        loadingDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)

        toolbar.setRightText("保存")
        toolbar.textRight!!.setOnClickListener {
            if (edit_text.text.isNotEmpty()) {
                // Empty input is caught first; for example, 8 characters shows the length error,
                // while 7 are accepted.
                if (edit_text.text.length > 7) {
                    ToastUtils.showShort(baseContext.resources.getString(R.string.hint_input_new_nick_lenth_error))
                } else {
                    // Must come before updateNick(), since the presenter reads this value through
                    // getNick().
                    newNick = edit_text.text.toString()
                    showLoading()
                    presenter.updateNick()
                }
            } else {
                ToastUtils.showShort(baseContext.resources.getString(R.string.input_new_nick))
            }
        }
        toolbar.imageBack!!.setOnClickListener {
            finish()
        }
        toolbar.text = baseContext.resources.getString(R.string.edit_nick)

        // The hint shows the nickname passed in under "nick"; if it is missing or empty, the
        // prompt string is shown instead.
        val nick = intent.getStringExtra("nick")
        if (nick != null && nick.isNotEmpty()) {
            currentNick = intent.getStringExtra("nick")
        } else {
            currentNick = baseContext.resources.getString(R.string.input_new_nick)
        }
        edit_text.hint = currentNick
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    fun showLoading() {
        // Any exception from setting up or showing the dialog is printed and swallowed, so the
        // save tap never crashes here.
        try {
            loadingDialog!!.setTitleText(baseContext.resources.getString(R.string.hint_loading)).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Puts the nickname under "newNick" and dismisses the dialog before finishing.
    override fun finishWithResult() {
        val i = Intent()
        // Adding values to Intent.
        i.putExtra("newNick", newNick)
        setResult(resultCode, i)
        hideLoading()
        finish()
    }

    override fun getNick(): String {
        return newNick
    }

    override fun getUserId(): Int {
        // The id comes from DataManager, not from the launching intent.
        return DataManager.getUserId()
    }
}
