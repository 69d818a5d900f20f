/*
 * Collects a real name and an ID card number, takes the user through paying the certification fee,
 * and then submits the certification. The presenter fetches the fee at creation, and showMoney
 * stores and displays it. The next-step button goes on only when both fields are filled and the
 * fee is known. The pay screen returns a pay type through onActivityResult, which is stored in
 * payType before submitCertification is called; startPayment branches on that stored type. Payment
 * outcomes arrive as EventBus messages, and a success is passed on to presenter.onPaySuccess.
 */
package com.dalmelia.accompany.ui.certification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.notify.PayManager
import com.dalmelia.accompany.ui.myinfo.MyInfoActivity
import com.dalmelia.accompany.ui.pay.PayActivity
import com.dalmelia.accompany.ui.releasedetail.ReleaseDetailActivity
import com.dalmelia.base_module.entity.EventBusMessage
import kotlinx.android.synthetic.main.activity_certification.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CertificationActivity : BaseActivity(), CertificationContract.View2 {
    private val presenter: CertificationContract.Presenter
    override fun getPresenter() = presenter
    private var money: String? = null

    /**
     * Creating the presenter in init means it exists before onCreate, where the button handler and
     * the first loadMoney call use it.
     */
    init {
        presenter = CertificationPresenter(this)
    }

    /**
     * Stays 0 until a pay result comes back. With 0, or any value other than 1 or 2, startPayment
     * does nothing.
     */
    override var payType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification)
        setSupportActionBar(toolbar.getToolbar())
        toolbar.setText("实名认证")
        toolbar.setBackVisible(true)

        findViewById<Button>(R.id.btn_next_step).setOnClickListener {

            if (edit_name.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入真实姓名")
                return@setOnClickListener
            }

            // Only an empty field is rejected here; the number's format is not checked.
            if (edit_cardno.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入正确的身份证号码")
                return@setOnClickListener
            }

            // money is set only by showMoney. Until the fee has come, a tap asks for it again.
            if (money == null) {
                presenter.loadMoney()
                return@setOnClickListener
            }
            val intent = Intent(this, PayActivity::class.java)
            // The !! cannot fail here, because the null case returned above.
            intent.putExtra("money", money!!)
            intent.putExtra("type","Certification")
            startActivityForResult(intent, ReleaseDetailActivity.REQUEST_CODE_PAY)
        }
        // If this first fee request has not answered by the time the button is tapped, the handler
        // asks again instead of opening payment.
        presenter.loadMoney()

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

        tv_deposit_agreement.setOnClickListener {
            val intent = Intent(this, DepositAgreementActivity::class.java)
            startActivity(intent)
        }
    }

    override fun showMoney(money: String) {
        this.money = money
        btn_certification_money.text = money
    }

    override fun getCardNo(): String {
        return edit_cardno.text.toString()
    }

    /**
     * finish runs before MyInfoActivity starts, so going back from there does not return to this
     * screen.
     */
    override fun openMyInfo() {
        finish()
        val intent = Intent(this, MyInfoActivity::class.java)
        intent.putExtra("isCertification",true)
        startActivity(intent)
    }

    override fun closeView() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored, so payType stays as it was and
        // nothing is submitted.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                ReleaseDetailActivity.REQUEST_CODE_PAY -> {
                    // A missing "type" extra reads as 0.
                    payType = data.getIntExtra("type", 0)
                    presenter.submitCertification()
                }
            }
        }
    }

    override fun startPayment(data: String) {
        when (payType) {
            1 -> {
                PayManager.pay(this@CertificationActivity, data)
            }
            2 -> {
                PayManager.payAsync(this@CertificationActivity, data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recive(message: EventBusMessage) {
        // Message types other than pay success and pay failure are ignored.
        if (message.messageType == EventBusMessage.MESSAGE_TYPE.PAY_SUCESS.value) {
            presenter.onPaySuccess()
        } else if (message.messageType == EventBusMessage.MESSAGE_TYPE.PAY_FAILED.value) {
            ToastUtils.showShort("支付失败!")
        }
    }
}
