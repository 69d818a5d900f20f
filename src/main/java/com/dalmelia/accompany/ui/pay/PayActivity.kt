/*
 * Lets the user pick a payment method for an amount passed in the starting intent, then returns
 * the choice to the caller. The intent's type extra adjusts the layout, and the radio group
 * records the choice as a number. The submit button sends that number back with RESULT_OK and
 * closes the screen.
 */
package com.dalmelia.accompany.ui.pay

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.widget.CenterToolbar

class PayActivity : BaseActivity() {

    private var type: String? = null
    /**
     * 0 means nothing is chosen. 1, 2 and 3 match the radiobtn_wxpay, radiobtn_alipay and
     * radiobtn_charge buttons.
     */
    private var payType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paytype)
        val toolbar = findViewById<CenterToolbar>(R.id.toolbar)
        toolbar.setText("支付方式")

        val tvMoney = findViewById<TextView>(R.id.tv_money)
        tvMoney.text = intent.getStringExtra("money")

        type = intent.getStringExtra("type")
       // Only "charge" and "taskDetailInfo" change the layout. "Certification", "member", any
       // other value or a missing extra keep the default.
       when(type){
           "charge" ->{
               val chargeButton = findViewById<RadioButton>(R.id.radiobtn_charge)
               // With the charge button hidden, payType 3 cannot be selected on this screen.
               chargeButton.visibility = View.GONE
           }
           "Certification"->{

           }
           "member"->{

           }
           "taskDetailInfo"->{
               val tips = findViewById<TextView>(R.id.tv_task_tips)
               tips.visibility = View.VISIBLE
           }
       }


        val radioGroup = findViewById<RadioGroup>(R.id.radio_group)

        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.radiobtn_wxpay ->{
                    payType = 1
                }
                R.id.radiobtn_alipay ->{
                    payType = 2
                }
                R.id.radiobtn_charge ->{
                    payType = 3
                }
            }
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // Submitting with nothing checked does nothing and keeps the screen open.
            if (payType == 0){
                return@setOnClickListener
            }
            // The launching intent is reused as the result, so its extras such as money go back as
            // well. The string type extra is overwritten by the numeric payType under the same
            // key.
            val intent = intent
            intent.putExtra("type", payType)
            setResult(RESULT_OK, intent)
            finish()
        }
    }
}
