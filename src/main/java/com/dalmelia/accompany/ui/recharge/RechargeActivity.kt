/*
 * Implements a recharge screen where the user picks a preset or custom amount from a three-column
 * grid, pays through PayActivity, and then has the result submitted through the presenter. The
 * shared amount field is written by the item click listener and by the custom field's watcher and
 * click handler, then read by onClick and by the presenter through getAmount. When PayActivity
 * returns OK, its "type" extra becomes chargeType, and payType chooses submitCharge or
 * submitDeposit. startPay then routes payment data to PayManager by chargeType. A pay-success
 * EventBus message reloads the balance, and showDeposit can append a deposit option to the grid.
 */
package com.dalmelia.accompany.ui.recharge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.Balance
import com.dalmelia.accompany.notify.PayManager
import com.dalmelia.accompany.ui.pay.PayActivity
import com.dalmelia.accompany.ui.releasedetail.ReleaseDetailActivity
import com.dalmelia.accompany.ui.widget.CenterToolbar
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.accompany.vo.SelectableText
import com.dalmelia.base_module.entity.EventBusMessage
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeActivity : BaseActivity(), View.OnClickListener, RechargeContract.RechargeView {

    /**
     * Built in a field initializer with this as the view, so it exists before onCreate calls
     * loadBalance and loadMemberInfo.
     */
    private val presenter: RechargeContract.Presenter =
            RechargePresenter(this)
    override fun getPresenter() = presenter
    /**
     * Starts at 0, but the adapter initializer below runs later in declaration order and calls
     * buildAmountOptions, which sets it to 3.
     */
    private var selectedIndex: Int = 0
    /**
     * Set to 0 for a charge or 1 for a deposit in onClick, and read in onActivityResult to pick
     * the submit call.
     */
    private var payType: Int = 0


    /**
     * Stays 0 until onActivityResult stores the "type" extra from PayActivity.
     */
    override fun getChargeType(): String {
        return chargeType.toString()
    }

    override fun getAmount(): String {
        return amount
    }

    override fun getUserIdText(): String {
        return DataManager.getUserId().toString()
    }

    /**
     * Matches the preselected "100" option at index 3, so paying without tapping anything charges
     * 100.
     */
    private var amount = "100"
    private var chargeType = 0
    /**
     * Filled by showDeposit and sent as the money extra when the deposit option is the chosen
     * amount.
     */
    private var memberDeposit = "0"

    // Index 9 is the custom amount entry
    fun updateSelection() {
        (adapter.getItem(selectedIndex) as SelectableText).isSelected = false
        (adapter.getItem(9) as SelectableText).isSelected = true
        // The custom field's click handler calls this before moving selectedIndex to 9, so
        // selectedIndex still names the old item here. Rebinding every row then unhighlights that
        // item and focuses the custom field.
        adapter.notifyDataSetChanged()
    }

    /**
     * Order matters because index 9 is hard-coded as the custom entry and index 3 is the
     * preselected default.
     */
    private fun buildAmountOptions(): MutableList<SelectableText> {
        val list = ArrayList<SelectableText>()
        list.add(SelectableText("5"))
        list.add(SelectableText("10"))
        list.add(SelectableText("50"))
        list.add(SelectableText("100", true))
        list.add(SelectableText("300"))
        list.add(SelectableText("500"))
        list.add(SelectableText("1000"))
        list.add(SelectableText("5000"))
        list.add(SelectableText("10000"))
        list.add(SelectableText("自定义"))
        // Runs while the adapter field is being initialized, which happens after the line-44
        // initializer, so 3 is the value that holds.
        selectedIndex = 3;
        return list
    }

    private val adapter = object :
            BaseQuickAdapter<SelectableText, BaseViewHolder>
            (R.layout.item_simple_selectable_text, buildAmountOptions()) {

        // Rebinds each row on every notifyDataSetChanged, which the selection code calls after
        // each change.
        override fun convert(helper: BaseViewHolder, item: SelectableText) {
            bindItem(helper, item)
        }

        private fun bindItem(helper: BaseViewHolder, item: SelectableText) {
            val edit_amount_input = helper.getView<EditText>(R.id.edit_amount_input)
            val textView = helper.getView<TextView>(com.dalmelia.chat.R.id.text_view)
            // Keeps amount in step with what is typed in the custom field.
            edit_amount_input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        // Wipes a lone "0" so the custom amount cannot start with zero. The
                        // resulting empty text fires the watcher again.
                        if (s.length == 1 && s.toString() == "0") {
                            edit_amount_input.setText("")
                        }
                        // Clearing the custom field while it is chosen leaves no amount, so
                        // onClick asks for one again.
                        if (s.isNotEmpty()) {
                            amount = s.toString()

                        } else if (selectedIndex == 9) {
                            amount = "自定义"
                        }
                    } else {
                        throw NullPointerException()
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
            // Tapping the custom field makes it the selection even though the item click listener
            // is not involved.
            edit_amount_input.setOnClickListener({
                edit_amount_input.isSelected = true
                edit_amount_input.isFocusable = true
                edit_amount_input.requestFocus()
                KeyboardUtils.showSoftInput(edit_amount_input)
                updateSelection()
                selectedIndex = 9
                // Stays a sentinel until the user types, so onClick refuses to pay with an empty
                // custom amount. Text already typed there stays the amount.
                amount = if (edit_amount_input.text.isEmpty()) "自定义" else edit_amount_input.text.toString()
            })
            // The custom row shows the EditText in place of the label.
            if (item.text == "自定义") {
                edit_amount_input.visibility = View.VISIBLE
                textView.visibility = View.GONE
                // An unselected custom row has its text cleared. The watcher resets amount to the
                // sentinel only when selectedIndex is 9, so a preset choice keeps its amount.
                if (item.isSelected) {
                    edit_amount_input.isFocusable = true
                    edit_amount_input.requestFocus()
                    KeyboardUtils.showSoftInput(edit_amount_input)
                } else {
                    edit_amount_input.isFocusable = false
                    edit_amount_input.setText("")
                    edit_amount_input.clearFocus()
                    KeyboardUtils.hideSoftInput(this@RechargeActivity)
                }
            } else {
                // Preset rows show their text, highlighted when selected.
                edit_amount_input.visibility = View.GONE
                textView.visibility = View.VISIBLE
                textView.text = item.text
                textView.isSelected = item.isSelected
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        val toolbar = findViewById(R.id.toolbar) as CenterToolbar
        setSupportActionBar(toolbar.getToolbar())
        toolbar.setText("充值")
        toolbar.setBackVisible(true)
        EventBus.getDefault().register(this)
        // Loads the stored User and shows its avatar and nickname. Each emitted value is cast to
        // User.
        DataManager.get(User.CREATOR).compose(RxSchedulers.ioToMain()).subscribe(object : Consumer<Any> {

            private fun showUserInfo(user: User) {
                val image_portrait = findViewById(R.id.image_portrait) as CircleImageView
                ImageLoader.loadImageWithFallback(image_portrait, user.avatar, 0.5f)
                val text_name = findViewById(R.id.text_name) as TextView
                text_name.setText(user.nickname)
            }

            override fun accept(t: Any?) {
                showUserInfo(t as User)
            }
        })
        val recycler_view = findViewById(R.id.recycler_view) as RecyclerView
        // Three columns lay out the ten options as rows of 3, 3, 3 and 1.
        recycler_view.layoutManager = GridLayoutManager(this, 3)
        val recycler_view1 = findViewById(R.id.recycler_view) as RecyclerView
        recycler_view1.adapter = adapter
        val btn_recharge_now = findViewById(R.id.btn_recharge_now) as Button
        btn_recharge_now.setOnClickListener(this)
        // Selects the tapped item and clears every other item, including the custom entry at index
        // 9. For example, tapping index 5 sets amount to "500" and selectedIndex to 5. amount is
        // only rewritten when the tapped item was not already selected.
        adapter.setOnItemClickListener { adapter, view, position ->
            val count = adapter.itemCount
            for (index in 0 until count) {
                val selectableText = adapter.getItem(index) as SelectableText?;
                selectableText?.let{
                    if (index == position) {
                        if (!selectableText.isSelected) {
                            selectableText.isSelected = true
                            amount = selectableText.text
                        }
                        selectedIndex = position
                        if ((this@RechargeActivity.adapter.getItem(9) as SelectableText).isSelected) {
                            (this@RechargeActivity.adapter.getItem(9) as SelectableText).isSelected = false
                        }
                    } else if (selectableText.isSelected) {
                        selectableText.isSelected = false
                    }
                }
            }
            // Rebinding runs the custom row's unselected branch, which clears its text and hides
            // the keyboard.
            adapter.notifyDataSetChanged()
        }
        // Loads the balance and member info; deposit data reaches the view through showDeposit or
        // removeDepositOption.
        presenter.loadBalance()
        presenter.loadMemberInfo()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Hiding the keyboard is guarded so a failure there does not break leaving the screen.
        try {
            KeyboardUtils.hideSoftInput(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_recharge_now) {
            try {
                KeyboardUtils.hideSoftInput(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val intent = Intent(this, PayActivity::class.java)
            // Reset on each click so a previous deposit attempt does not carry over.
            payType = 0
            // The sentinel means the custom entry is chosen but empty, so no payment is started.
            if(amount == "自定义"){
                ToastUtils.showShort("请输入充值金额!")
                return
            }
            // amount equals the deposit option's text when that option was tapped. The money sent
            // is then memberDeposit, not the label.
            if (amount == "保证金") {
                payType = 1
                intent.putExtra("type", "member")
                intent.putExtra("money", memberDeposit)
            } else {
                intent.putExtra("type", "charge")
                intent.putExtra("money", amount)
            }
            // Uses ReleaseDetailActivity's request code, which onActivityResult checks for.
            startActivityForResult(intent, ReleaseDetailActivity.REQUEST_CODE_PAY)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.e("resultCode: $resultCode")
        // Only an OK result with data submits anything. A missing "type" extra leaves chargeType
        // at 0.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == com.dalmelia.accompany.ui.releasedetail.ReleaseDetailActivity.REQUEST_CODE_PAY) {
                    this.chargeType = data.getIntExtra("type", 0)

                    // payType was set by the onClick that launched this payment.
                    if(payType == 0){
                        presenter.submitCharge()
                    } else {
                        presenter.submitDeposit()
                    }
                }
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. It runs on the main thread and
     * refreshes the balance after a successful payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recive(message: EventBusMessage) {
        Logger.e("messageType: " + message.messageType)
        if (message.messageType == EventBusMessage.MESSAGE_TYPE.PAY_SUCESS.value) {
            presenter.loadBalance()
        }
    }

    override fun startPay(data: String) {
        // A type of 1 calls pay, and 2 calls payAsync. Any other value, including the default 0,
        // starts nothing.
        when (chargeType) {
            1 -> PayManager.pay(this, data)
            2 -> PayManager.payAsync(this, data)
        }
    }

    override fun showBalance(data: Balance) {
        val text_amount = findViewById(R.id.text_amount) as TextView
        text_amount.setText(data.balance)
    }

    /**
     * Appends the option at the end, which is index 10 after the ten presets. It also keeps the
     * deposit amount for onClick.
     */
    override fun showDeposit(money: String) {
        adapter.getData().add(SelectableText("保证金"))
        adapter.notifyDataSetChanged()
        memberDeposit = money

    }

    /**
     * Drops whatever item is last in the list; right after showDeposit, that item is the deposit
     * option.
     */
    override fun removeDepositOption() {
        val data = adapter.getData()
        data.removeAt(data.size - 1)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus stops calling recive on this
        // instance.
        EventBus.getDefault().unregister(this)
    }
}
