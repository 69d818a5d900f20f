/*
 * Screen that collects a real name and a bank card number, asks the presenter to bind the card,
 * and hands the bound card back to its caller. The presenter reads the inputs through getRealName
 * and getCardNumber. It reports back through showError, onBankCardBound, showBankCard and
 * enableSubmitButton. A single SweetAlertDialog field is reused for the loading state and for
 * errors.
 */
package com.dalmelia.accompany.ui.withdrawals

import android.os.Bundle
import android.os.Parcelable
import android.view.View

import cn.pedant.SweetAlert.SweetAlertDialog

import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.BankCard

import kotlinx.android.synthetic.main.activity_add_bankcard.*

class AddBankCardActivity : BaseActivity(), InputPasswordContract.InputPasswordView {

    // Created as a progress dialog in onCreate; showError may replace it with a new error dialog,
    // and later showLoading calls reuse whichever instance is current.
    private var progressDialog: SweetAlertDialog? = null

    // Time of the latest tap on submit in milliseconds, counting taps that were ignored.
    private var lastClickTime: Long = 0

    // Built with this activity as its view while the activity is constructed, before onCreate
    // runs.
    private var presenter: InputPasswordContract.InputPasswordCallback = BankCardPresenter(this)
    override fun getPresenter() = presenter

    fun getPresenterObject(): Any {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bankcard)
        setSupportActionBar(toolbar.toolbar)
        toolbar.setText("添加银行卡")
        toolbar.setBackVisible(true)
        progressDialog = SweetAlertDialog(this@AddBankCardActivity, SweetAlertDialog.PROGRESS_TYPE)
        btn_submit.setOnClickListener(View.OnClickListener {
            //距上次点击不足2秒时不处理
            if (System.currentTimeMillis() - lastClickTime >= 2000) {
                // The name is checked before the card number, so if both fields are empty only the
                // name prompt appears.
                if (!edit_name.text.isNullOrEmpty()) {
                    if (!edit_cardno.text.isNullOrEmpty()) {
                        showLoading()
                        // Stays disabled to block duplicate submissions until enableSubmitButton()
                        // re-enables it.
                        btn_submit.isEnabled = false
                        // The presenter pulls the field values back through getRealName and
                        // getCardNumber.
                        presenter.bindBankCard()
                    }else
                    ToastUtils.showShort("请输入正确的银行卡号码")
                } else {
                    ToastUtils.showShort("请输入真实姓名")
                }
            }
            // This runs on every tap, even ignored ones, so the two-second window restarts each
            // time: taps at t, t+1500 and t+3000 ms submit only once.
            lastClickTime = System.currentTimeMillis()
        })
    }

    fun showLoading() {
        // Throws if called before onCreate has created the dialog.
        progressDialog!!.setTitleText(resources.getString(R.string.hint_loading))!!.show()
    }

    override fun showError(message: String) {
        try {
            // Does nothing if the dialog was never created.
            progressDialog?.let {
                if (it.isShowing) {
                    // A visible progress dialog changes into an error dialog in place instead of a
                    // second dialog being stacked on top.
                    it.changeAlertType(SweetAlertDialog.ERROR_TYPE)
                    it.setTitleText(message)
                } else {
                    // Replaces the field, so later showLoading calls use this error dialog.
                    progressDialog = SweetAlertDialog(this@AddBankCardActivity, SweetAlertDialog.ERROR_TYPE)
                    progressDialog!!.setTitleText(message).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBankCardBound() {
        progressDialog?.dismiss()
    }

    //把添加的银行卡回传
    override fun showBankCard(data: BankCard) {
        // The card goes into the intent that started this activity, under the key data, and that
        // same intent is returned as the result.
        intent.putExtra("data",data as Parcelable)
        Logger.e("添加银行卡成功回传数据："+data.toString())
        // The caller receives result code 1 with the card in the data intent.
        setResult(1,intent)
        finish()
    }

    override fun getCardNumber(): String {
        return edit_cardno.text.toString()
    }

    override fun getRealName(): String {
        return edit_name.text.toString()
    }

    override fun enableSubmitButton() {
        btn_submit.isEnabled = true
    }
}
