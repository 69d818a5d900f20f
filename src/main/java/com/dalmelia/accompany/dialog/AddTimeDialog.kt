package com.dalmelia.accompany.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseAlertDialog
import com.dalmelia.base_module.Base_IRefreshListener
import com.ralmevia.widget.WheelView

/**
 * The publisher's form to ask for more time on a task: price, length and unit. Ensure hands them
 * to the listener as event 2 with a Bundle ("money" and "time" as Int, "uint" the unit), which pays
 * for the time and then sends the request.
 */
class AddTimeDialog(context: Context, private val listener: Base_IRefreshListener) : BaseAlertDialog(context) {

    private val units = listOf("局", "次", "小时", "天", "周")

    private var unit = units[0]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the amount and length fields take focus and raise the keyboard.
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        setContentView(R.layout.fragment_dialog_add_time)
        findViewById<WheelView>(R.id.wheel_amount).apply {
            setItems(units)
            setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                override fun onSelected(index: Int, item: String?) {
                    unit = item ?: units[0]
                }
            })
        }
        findViewById<ImageView>(R.id.image_close).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_ensure).setOnClickListener {
            val money = findViewById<EditText>(R.id.edit_amount).text.toString().toIntOrNull()
            val time = findViewById<EditText>(R.id.edit_time).text.toString().toIntOrNull()
            if (money == null || time == null) {
                ToastUtils.showShort("请填写金额和时长")
            } else {
                listener.onRefresh(2, Bundle().apply {
                    putInt("money", money)
                    putInt("time", time)
                    putString("uint", unit)
                })
                dismiss()
            }
        }
    }
}
