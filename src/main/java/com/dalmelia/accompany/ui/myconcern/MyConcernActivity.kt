/*
 * Shows the current user's followed users in a swipe-refresh list and passes user actions to a
 * MyConcernPresenter that is built with this activity as its view. onCreate wires up the toolbar,
 * progress dialog, adapter and refresh listener, then calls loadConcerned; pull-to-refresh and the
 * retry text call it again. Tapping a row's concern button stores that row's attention_user_id
 * before toggleConcern runs. The presenter answers through showConcernedList, removeClickedItem,
 * showError and the loading methods.
 */
package com.dalmelia.accompany.ui.myconcern

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.pedant.SweetAlert.SweetAlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.util.EmptyViewHelper
import com.dalmelia.accompany.util.image.SwipeRefreshHelper
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager
import kotlinx.android.synthetic.main.layout_toolbar_swipe_recycler.*

class MyConcernActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, MyConcernContract.MyConcernView {
    override fun getPresenter(): MyConcernContract.Presenter {
        return presenter

    }

    // Stays null until onCreate creates it; showLoading force-unwraps it, so showLoading must not
    // run before onCreate.
    private var loadingDialog: SweetAlertDialog? = null
    // Created while the fields are initialised, so the presenter receives this activity before
    // onCreate has run.
    private val presenter: MyConcernContract.Presenter = MyConcernPresenter(this)
    // Passing true makes every row also show the fans count and the star rating.
    private val adapter = RankAdapter(true)
    // Set from DataManager in onCreate; returns 0 to the presenter if read before that.
    private var userId: Int = 0
    // Holds -1 until the first concern-button tap; after that it keeps the id from the most
    // recently tapped row.
    private var concernUserId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_toolbar_swipe_recycler)
        setSupportActionBar(toolbar.toolbar)
        toolbar.setText("我的关注")
        toolbar.setBackVisible(true)
        loadingDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        swipe_refresh_layout.setOnRefreshListener(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        adapter.onItemChildClickListener = this
        EmptyViewHelper.bindEmptyView(recycler_view)
        userId = DataManager.userId
        presenter.loadConcerned()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only btn_concern is handled; RankAdapter registers that view id for child clicks.
        if (view!!.id == R.id.btn_concern) {
            // The target id is stored before toggleConcern so the presenter can read it through
            // getConcernUserId.
            val user = adapter!!.getItem(position) as User
            concernUserId = user.attention_user_id
            presenter.toggleConcern()
        }
    }

    override fun onRefresh() {
        SwipeRefreshHelper.showRefresh(swipe_refresh_layout)
        presenter.loadConcerned()
    }

    override fun getUserId(): Int {
        return userId
    }

    override fun getConcernUserId(): Int {
        return concernUserId
    }

    override fun showConcernedList(concernedList: List<User>) {
        SwipeRefreshHelper.hideRefresh(swipe_refresh_layout)
        adapter.setNewData(concernedList)
        // setNewData replaces the whole list; an empty list shows no_data_layout in place of the
        // rows.
        if (!concernedList.isEmpty()) {
            no_data_layout.visibility = View.GONE
        } else {
            no_data_layout.visibility = View.VISIBLE
        }
    }

    override fun removeClickedItem(concernUserId: Int) {
        // The row is found by id rather than by tapped position, so it is still found after the
        // list changes; an id that is not in the list, such as -1, leaves the list as it is.
        val position = adapter.data.indexOfFirst { it.attention_user_id == concernUserId }
        if (position != -1) {
            adapter.remove(position)
        }
    }

    override fun showLoading() {
        loadingDialog!!.setTitleText(resources.getString(R.string.hint_loading)).show()

    }

    override fun showError(message: String) {
        SwipeRefreshHelper.hideRefresh(swipe_refresh_layout)
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        // Each error shows state_layout and sets the retry click again; retry hides the layout and
        // reloads.
        state_layout.visibility = View.VISIBLE
        try_agin_text.setOnClickListener { v ->
            state_layout.visibility = View.GONE
            presenter.loadConcerned()
        }
    }

    override fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }
}
