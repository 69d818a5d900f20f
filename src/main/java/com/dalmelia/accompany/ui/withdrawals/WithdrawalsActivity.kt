/*
 * Runs the withdrawal screen: onCreate loads the balance and the saved bank card through the
 * presenter, and a text watcher previews the fee as the amount is typed. The presenter reaches
 * back through the WithdrawContract.View methods, which show the balance, the card or its absence,
 * and open the password setup or password input screens. The card fields are kept in step by
 * showBankCard and showNoBankCard and read by the getters. Child screens report back in
 * onActivityResult by request code: 0 brings a chosen card, 1 a new password, 2 ends the screen.
 */
package com.dalmelia.accompany.ui.withdrawals

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.Balance
import com.dalmelia.accompany.entity.BankCard
import com.dalmelia.accompany.util.ImageUtils2
import com.dalmelia.base_module.utils.DataManager
import kotlinx.android.synthetic.main.activity_withdrawals.*

class WithdrawalsActivity : BaseActivity(), View.OnClickListener, WithdrawContract.View {

    // Process-wide flag shared by every instance. Another screen sets it so that the next onResume
    // reloads through presenter.loadBankCard().
    companion object {

        private var shouldRefresh = false

        fun setShouldRefresh(shouldRefresh: Boolean) {
            this.shouldRefresh = shouldRefresh
        }
    }

    // Details of the chosen card: null while none is shown, set by showBankCard and reset by
    // showNoBankCard.
    private var bankName: String? = null
    private var bankNumber: String? = null
    private var amount = 0.0

    // Zero means no card is chosen; onClick sends it to the selection screen only when it is
    // nonzero.
    private var cardId:Int = 0

    private val presenter: WithdrawContract.Presenter = WithdrawalPresenter(this)

    override fun getPresenter(): WithdrawContract.Presenter {
        return presenter
    }

    // Filled from the result of request 1 and returned by getPassWord.
    private var password:String = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawals)

        setSupportActionBar(toolbar.getToolbar())
        toolbar.setText("提现")
        toolbar.setBackVisible(true)
        edit_withdrawals.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing 0 into an empty field clears it again, so an amount cannot begin with a
                // lone zero; setText re-enters this watcher with empty text.
                if (s!!.isNotEmpty() && s.length == 1 && s.toString() == "0") {
                    edit_withdrawals.setText("")
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Fee: a flat 0.1 for amounts from 1 up to 100, otherwise a thousandth of the amount
                amount = if (edit_withdrawals.text == null || edit_withdrawals.text.isEmpty()) {
                    0.0
                } else {
                    // For 50 the label shows ￥0.10; for 2000, 2000 / 1000 gives ￥2.00; for 0.5 or
                    // text that is not a number the result rounds to ￥0.00.
                    amount = edit_withdrawals.text.toString().toDoubleOrNull() ?: 0.0
                    if (amount >= 1 && amount < 100) {
                        1 / 10.0
                    } else {
                        amount / 1000.0

                    }
                }
                text_withdrawals_fee.text = "手续费：￥${String.format("%.2f", amount)} 元"
            }

        })

        constrain_addcard.setOnClickListener(this)
        constrain_card.setOnClickListener(this)
        btn_submit.setOnClickListener(this)

        // Balance and card load independently; each result arrives through showBalance or
        // showBankCard/showNoBankCard.
        presenter.loadBalance()

        presenter.loadBankCard()
    }

    override fun onClick(v: View?) {

        when (v!!.id) {

            R.id.btn_submit -> {
                // bankNumber is set only by showBankCard and cleared by showNoBankCard, so this
                // checks that a card is chosen.
                if (bankNumber.isNullOrEmpty()){
                    ToastUtils.showShort(("请选择银行卡"))
                    return
                }
                // Both checks must pass before the presenter is asked to withdraw.
                if (edit_withdrawals.text == null || edit_withdrawals.text.isEmpty()){
                    ToastUtils.showShort(("请输入提现金额"))
                    return
                }
                presenter.withdraw()
            }
            R.id.constrain_card -> {
                val intent = Intent(this, SelectBankCardActivity::class.java)

                if (cardId != 0) {
                    intent.putExtra("cardId", cardId)
                }
                // Selecting and adding a card share request code 0, so either result is handled by
                // the same branch in onActivityResult.
                startActivityForResult(intent, 0)
            }
            R.id.constrain_addcard -> startActivityForResult(Intent(this, AddBankCardActivity::class.java),0)
        }
    }

    override fun showBankCard(data: BankCard) {
        constrain_addcard.visibility = View.GONE
        constrain_card.visibility = View.VISIBLE

        ImageUtils2.loadImage(image_bank_portrait, data.bankURL)
        text_bank_name.text = data.bankName
        // A bankNumber of 12345678 shows 尾号5678储蓄卡; a null number or one shorter than four
        // characters throws here.
        text_bank_description.text = "尾号" + data.bankNumber!!.substring(data.bankNumber!!.length - 4, data.bankNumber!!.length) + "储蓄卡"

        this.bankNumber = data.bankNumber
        this.bankName = data.bankName
        this.cardId = data.id
    }

    override fun openSetWithdrawPassword() {
        startActivityForResult(Intent(this, SetPassWordActivity::class.java),1)
    }

    override fun getBankMessageId(): Int {

        return cardId
    }

    override fun getBankName(): String {

        // Throws when no card is chosen, so callers such as openPasswordInput need showBankCard to
        // have run first.
        return bankName!!
    }

    override fun getMoney(): String {

        return edit_withdrawals.text.toString()
    }

    override fun getPassWord(): String {

        return password
    }

    override fun getPhoneNumber(): String {
        return DataManager.getUserName()
    }

    // Clearing bankNumber makes the submit check ask the user to choose a card again.
    override fun showNoBankCard() {
        constrain_addcard.visibility = View.VISIBLE
        constrain_card.visibility = View.GONE
        ImageUtils2.loadImage(image_bank_portrait, "")
        text_bank_name.text = ""
        text_bank_description.text = ""
        this.bankNumber = null
        this.bankName = null
        this.cardId = 0

    }

    override fun showBalance(data: Balance) {

        val money = data.balance
        val money2 = data.balance
        // Both values are the balance, or "0" when it is null; one fills the coin total and the
        // other the withdrawable amount.
        val money0 = money ?: "0"
        val getMoney = money2 ?: "0"

        ImageUtils2.loadImage(image_portrait, data!!.avatar)
        text_name.text = data.nickname
        text_amount.text = money0 + " 陪币"

        text_allow_withdrawals.text = "可提现金额：￥${getMoney}元"
    }

    override fun onWithdrawPasswordSet() {
        // Retries the withdrawal once a password exists.
        presenter.withdraw()
    }

    override fun openPasswordInput() {

        val intent = Intent(this, InputPassWordActivity::class.java)

        intent.putExtra("cardId", getBankMessageId())
        intent.putExtra("bankName", getBankName())
        intent.putExtra("money", getMoney())
        // Request code 2 makes a result of 1 from the password screen finish this screen.
        startActivityForResult(intent, 2)

    }

    override fun onWithdrawSucceeded() {
        finish()
    }

    fun getPresenterObject(): Any {
        return presenter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

            // Only result code 1 is handled, so Activity.RESULT_OK (-1) and RESULT_CANCELED (0)
            // from any child are ignored.
            if (resultCode == 1) {

            when (requestCode) {
                0 -> {
                    if(data != null){
                        // The child returns the card as a Parcelable under the key "data", cast
                        // here to BankCard.
                        val data = data.getParcelableExtra<Parcelable>("data") as BankCard
                        Logger.e("接收回传数据：" + data.toString())

                        showBankCard(data)
                    }
                }
                1 -> {
                    // Stored first, so getPassWord already returns the new value when
                    // setWithdrawPassword runs.
                    password = data!!.getStringExtra("password")
                    presenter.setWithdrawPassword()

                }
                2 -> finish()
            }

        }

    }


    override fun onResume() {
        super.onResume()
        if(shouldRefresh){
            // Cleared before reloading so each request from another screen triggers a single
            // reload.
            shouldRefresh = false
            presenter.loadBankCard()
        }
    }

}
