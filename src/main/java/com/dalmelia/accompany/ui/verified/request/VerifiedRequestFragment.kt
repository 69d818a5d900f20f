/*
 * Shows the verification request form and handles its two clickable views: one opens the payment
 * screen and the other asks the presenter to submit. The fragment is also the presenter's view, so
 * submit() reads the user id from DataManager and the card number back from this form. The
 * presenter is built with this during construction, before any view exists. It only reads from the
 * view when a click happens, which is after onViewCreated.
 */
package com.dalmelia.accompany.ui.verified.request

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.pay.PayActivity
import com.dalmelia.accompany.util.image.startActivity
import com.dalmelia.base_module.utils.DataManager

class VerifiedRequestFragment : Fragment(), View.OnClickListener, VerifiedContract.RequestView {

    companion object {
        fun newInstance(): VerifiedRequestFragment = VerifiedRequestFragment()
    }

    private val presenter: VerifiedContract.Presenter = RequestPresenter(this)

    override fun getPresenter() = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verified_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_next_step).setOnClickListener(this)
        view.findViewById<TextView>(R.id.text_pay_deposit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the two views registered in onViewCreated reach here. Any other id is ignored.
        when (v!!.id) {
            R.id.text_pay_deposit -> startActivity(PayActivity::class.java)
            R.id.btn_next_step -> presenter.submit()
        }
    }

    override fun getUserId() = DataManager.getUserId()

    /**
     * Reads the card number live from the form. view!! throws if it is called while no fragment
     * view exists, for example after onDestroyView.
     */
    override fun getCardNo() = view!!.findViewById<EditText>(R.id.edit_id_card).text.toString()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
