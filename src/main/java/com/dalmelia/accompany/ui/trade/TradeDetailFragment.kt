/*
 * One tab page of trade records. newInstance stores a type number, and lazyLoad opens a progress
 * dialog, asks the presenter for the list of that type and attaches the adapter. The presenter
 * answers through a show method or showError, each of which closes the dialog and switches between
 * the list, empty and error layouts. The loaded and trades fields decide whether becoming visible
 * again triggers another load.
 */
package com.dalmelia.accompany.ui.trade

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseFragment
import com.dalmelia.accompany.entity.Trade

/**
 * 明细的子fragment
 */
class TradeDetailFragment : BaseFragment(), TradeContract.TradeView {
    /**
     * These views are looked up through view!! on every access, so they may only be used while the
     * fragment has its view.
     */
    private val recyclerView: RecyclerView
        get() = view!!.findViewById<RecyclerView>(R.id.recycler_view_trade_detail)
    private val tryAginText: TextView
        get() = view!!.findViewById<TextView>(R.id.try_agin_text)
    private val loadErrorLayout: View
        get() = view!!.findViewById<View>(R.id.state_layout)
    private val noDataLayout: RelativeLayout
        get() = view!!.findViewById<RelativeLayout>(R.id.no_data_layout)
    override fun getLayoutId(): Int
        = R.layout.fragment_trade_detail
    /**
     * Created at construction with this fragment as its view, so results arrive through the
     * TradeView methods.
     */
    private var presenter:TradeContract.Presenter = TradePresenter(this)
    private val adapter:TradeDetailAdapter = TradeDetailAdapter(R.layout.item_transaction_record, ArrayList(5))
    /**
     * Assigned only in lazyLoad, so showLoading must not run before lazyLoad.
     */
    private lateinit var sweetAlertDialog: SweetAlertDialog
    override fun getPresenter(): TradeContract.Presenter?
        = presenter
    private var type: Any? = null
    private var trades:ArrayList<Trade>? = null
    /**
     * Starts true and is set false by every show method, even one with an empty list; showError
     * leaves it unchanged.
     */
    private var loaded = true

    companion object Factory{
        /**
         * loadByType reads the int back under the same key; values 0 to 4 select the five lists.
         */
        fun newInstance(type: Int): TradeDetailFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = TradeDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * On an empty list the no-data layout replaces the list, while trades and the adapter keep
     * whatever they held before.
     */
    override fun showTaskTrades(data: ArrayList<Trade>) {
        dismissLoading()
        loaded = false
        if (data.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            noDataLayout.visibility = View.GONE
            trades = data
            adapter.setNewData(trades)
        } else {
            recyclerView.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Same flow as showTaskTrades, for type 0.
     */
    override fun showMemberChargeTrades(data: ArrayList<Trade>) {
        dismissLoading()
        loaded = false
        if (data.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            noDataLayout.visibility = View.GONE
            trades = data
            adapter.setNewData(trades);
        } else {
            recyclerView.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
        }

    }

    /**
     * Same flow, for type 1.
     */
    override fun showWithdrawalTrades(data: ArrayList<Trade>) {
        dismissLoading()
        loaded = false
        if (data.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            noDataLayout.visibility = View.GONE
            trades = data
            adapter.setNewData(trades);
        } else {
            recyclerView.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Same flow, for type 2.
     */
    override fun showChargeTrades(data: ArrayList<Trade>) {
        dismissLoading()
        loaded = false
        if (data.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            noDataLayout.visibility = View.GONE
            trades = data
            adapter.setNewData(trades);
        } else {
            recyclerView.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Same flow, for type 3.
     */
    override fun showGiftTrades(data:ArrayList<Trade>) {
        dismissLoading()
        loaded = false
        if (data.isNotEmpty()) {
            trades = data
            recyclerView.visibility = View.VISIBLE
            noDataLayout.visibility = View.GONE
            adapter.setNewData(trades)
        } else {
            recyclerView.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
        }
    }

    override fun lazyLoad() {
        // The dialog must exist before loadByType shows it, and a fresh one is made on every call,
        // retries included.
        sweetAlertDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        loadByType()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.visibility = View.VISIBLE
        recyclerView.adapter = adapter
    }

    private fun loadByType() {
        type = arguments!!["type"]
        showLoading()
        loadErrorLayout.visibility = View.GONE
        // Order matches the activity's tab titles, from 0 member charge to 4 tasks; any other
        // value starts no load, so the dialog shown above stays up.
        when (type) {
            0 -> {
                presenter.loadMemberChargeTrades()
            }
            1 -> {
                presenter.loadWithdrawalTrades()
            }
            2 -> {
                presenter.loadChargeTrades()
            }
            3 -> {
                presenter.loadGiftTrades()
            }
            4 -> {
                presenter.loadTaskTrades()
            }
        }

    }


    fun showLoading() {
        sweetAlertDialog.setTitleText(context!!.resources.getString(R.string.hint_loading)).show()
    }


    fun dismissLoading() {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss()
        }
    }

    override fun showError(message: String) {
        dismissLoading()
        noDataLayout.visibility = View.GONE
        loadErrorLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE

        // Each error replaces the previous listener; a click hides the error layout and reruns
        // lazyLoad for the same type.
        tryAginText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadErrorLayout.visibility = View.GONE
                lazyLoad()
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads only after a result that came back empty: if type 3 returns an empty list,
        // loaded becomes false and trades stays null, so the page reloads the next time it becomes
        // visible. Once a non-empty list arrives, trades is set and no further reload happens
        // here.
        if (!loaded && type != null && trades == null && isVisibleToUser) {
            lazyLoad()
        }

    }
}
