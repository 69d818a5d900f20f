/*
 * A full-width dialog fragment with no title that collects an amount and a unit for a task and
 * passes them to its presenter. The task id comes from the arguments once the view is created. The
 * unit follows the wheel's selection, and the amount is parsed from the edit field on every read.
 * The confirm button checks that the field is not blank and then calls submit, which reads these
 * values back through the view interface. The close icon only dismisses the dialog.
 */
package com.dalmelia.accompany.ui.taskdetail.publish.addtime

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.ralmevia.widget.WheelView
import com.dalmelia.accompany.R

class AddTimeDialog : DialogFragment(), View.OnClickListener, AddTimeContract.AddTimeView {
    /**
     * Stays 0 until onViewCreated reads it from the arguments.
     */
    override var taskId: Int = 0
        private set
    /**
     * The wheel's first unit, which it shows until its listener reports another selection.
     */
    override var unit: String = units[0]
        private set

    /**
     * Created with this dialog as its view when the fragment is constructed.
     */
    private val presenter: AddTimeContract.AddTimePresenter = AddTimePresenterImpl(this)
    override fun getPresenter() = presenter
    /**
     * Parsed on every access, so it needs the view to exist and throws NumberFormatException for
     * text that is not a number; for example "12.5" gives 12.5.
     */
    override val amount: Double
        get() = view!!.findViewById<EditText>(R.id.edit_amount).text.toString().toDouble()

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // Widens the window to the display's pixel width while keeping its current height. The
        // dialog's window exists by onStart.
        dialog.window!!.setLayout(dm.widthPixels, dialog.window!!.attributes.height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature must be requested before content is set, which is why this runs in
        // onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_dialog_add_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if no arguments were set; a missing key gives 0.
        taskId = arguments!!.getInt(argumentKey)

        view.findViewById<WheelView>(R.id.wheel_amount).apply {
            setItems(units)
        }

        view.findViewById<ImageView>(R.id.image_close).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_ensure).setOnClickListener(this)

        view.findViewById<WheelView>(R.id.wheel_amount).setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(i: Int, s: String?) {
                super.onSelected(i, s)
                // Keeps unit in step with the wheel and assumes the reported label is never null.
                unit = s!!
            }
        })
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.image_close -> dismiss()
            R.id.btn_ensure -> {
                val text = this.view!!.findViewById<EditText>(R.id.edit_amount).text
                // Blank input shows a short toast and returns without calling submit.
                if (text.isNullOrBlank()) {
                    ToastUtils.showShort("请填写金额")
                    return
                }
                presenter.submit()
            }
        }
    }

    /**
     * Builds a new five-entry list on each access, so the initial unit and the wheel's items come
     * from separate but equal lists.
     */
    private val units: MutableList<String>
        private get() {
            val list = ArrayList<String>()
            list.add("局")
            list.add("次")
            list.add("小时")
            list.add("天")
            list.add("周")
            return list
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Callers must store the task id as an Int under this key in the fragment's arguments.
         */
        const val argumentKey = "argument key taskDetailInfo id"
    }
}
