/*
 * Shows a paged, pull-to-refresh list of the tasks the current user has received, backed by a
 * presenter that calls back into this view. lazyLoad wires the list, requests page 1 and installs
 * refresh and load-more handlers; the presenter answers through showTasks for a fresh list,
 * appendTasks for further pages, or showToast for errors, which swaps in a retry screen. A tap
 * opens the task detail screen with a computed distance, and a long press on a task that is not
 * ongoing offers deletion. The selectedPosition field links the long press, the delete request and
 * onTaskDeleted, and lazyLoad must run before showLoading because it creates the dialog.
 */
package com.dalmelia.accompany.ui.task.receive

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.pedant.SweetAlert.SweetAlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseFragment
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.ui.task.adapter.TaskAdapter
import com.dalmelia.accompany.ui.taskdetail.TaskDetailActivity
import com.dalmelia.accompany.ui.widget.ActionSheet
import com.dalmelia.accompany.util.RecyclerDivider
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.map.util.MapUtils
import kotlinx.android.synthetic.main.layout_recycler_view.*

class MyReceiveFragment : BaseFragment(), TaskReceiveContract.TaskReceiveView {

    // Builds the fragment with an empty argument bundle.
    companion object {
        fun newInstance(): MyReceiveFragment {
            val args = Bundle()
            val fragment = MyReceiveFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Holds a single entry, so index 0 in the action sheet callback always means delete.
    private var menuItems: ArrayList<String>? = null

    private var userId = 0

    // Mirrors setUserVisibleHint so onResume only refreshes when this page is the one on screen.
    private var visible =false

    private var loadingDialog: SweetAlertDialog? = null

    private var actionSheet: ActionSheet? = null

    private val presenter: TaskReceiveContract.ReceivePresenter = TaskReceivePresenter(this)
    override fun getPresenter() = presenter

    private val adapter = TaskAdapter()

    // Current page: reset to 1 on refresh, incremented on load more, and reused unchanged by the
    // retry button.
    private var page = 1
    // Stays -1 until the first long press; the delete request and onTaskDeleted both read it.
    private var selectedPosition = -1
    // Cleared by the first showTasks, so onResume does not auto-refresh before the initial load
    // has finished.
    private var firstLoad = true

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler_view
    }

    fun getPresenterObject(): Any? = presenter

    // One-time setup; loadingDialog is created here, so showLoading and hideLoading2 fail if
    // called before this runs.
    override fun lazyLoad() {
        loadingDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        val divider = RecyclerDivider()
        divider.sideSpace = 0f
        recycler_view.addItemDecoration(divider)

        no_data_layout.background = context!!.resources.getDrawable(R.mipmap.ranked_msg_noassignmentaccepted_img)

        no_data_text.text = context!!.resources.getString(R.string.hint_not_have_receive)

        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val taskDetailInfo = adapter.getItem(position) as TaskDetailInfo
            // Sets the flag on the adapter's own item as well as on the copy below.
            taskDetailInfo.isFromReceiver = true
            val intent = Intent(activity, TaskDetailActivity::class.java)
            // Builds a reduced copy holding only the fields the detail screen needs, passed as the
            // "taskDetailInfo" extra.
            val task = TaskDetailInfo()
            task.id = taskDetailInfo.id.toString()
            task.satate = taskDetailInfo.satate
            task.isFromReceiver = taskDetailInfo.isFromReceiver
            task.userId = taskDetailInfo.userId
            task.latitude = taskDetailInfo.latitude
            task.longitude = taskDetailInfo.longitude
            task.jsid = taskDetailInfo.jsid
            // Coordinates are stored as text and parsed here, so a null or non-numeric task
            // latitude or longitude throws before the screen opens.
            val curLat = DataManager.latitude.toDouble()
            val curLng = DataManager.longitude.toDouble()
            val taskLat = task.latitude!!.toDouble()
            val taskLng = task.longitude!!.toDouble()
            val distance = MapUtils.calculateDistance(curLat, curLng, taskLat, taskLng)
            Logger.e("百度地图计算距离：$distance")
            task.distance = distance
            intent.putExtra("taskDetailInfo", task)
            val taskVo = taskDetailInfo.taskVo
            // taskVo must be non-null; its byUserId travels as a separate extra.
            intent.putExtra("byUserId", taskVo!!.byUserId)
            Logger.e("传递任务信息：$task")
            startActivity(intent)
        }

        userId = DataManager.userId

        showLoading()
        presenter!!.loadTasks(page)
        // Load-more only fires from the user's gesture, not automatically at the list end.
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setOnRefreshListener {
            state_layout.visibility = View.GONE
            // A refresh restarts paging, e.g. from page 3 back to 1.
            page = 1
            presenter!!.loadTasks(page)
        }
        refresh_layout.setOnLoadMoreListener {
            // The page is advanced before the request, e.g. 1 becomes 2; if the request fails,
            // retry reloads page 2.
            page++
            presenter!!.loadTasks(page)
        }

        menuItems = ArrayList()
        menuItems!!.add("删除")
        adapter.setOnItemLongClickListener { adapter, view, position ->
            selectedPosition = position
            val task = adapter.getItem(position) as TaskDetailInfo
            // Ongoing tasks get no menu, but the long press is still consumed by returning true.
            if (task.getState() !== TaskDetailInfo.STATE.ON_GOING) {
                showActionSheet(view)
            }
            true
        }
    }

    private fun showActionSheet(view: View) {
        // A new sheet is built per long press and kept so onPause can dismiss it.
        actionSheet = ActionSheet(context)
        actionSheet!!.setCancelText("取消")
        actionSheet!!.setItems(menuItems)
        actionSheet!!.setTouchOutsideCancelable(true)
        actionSheet!!.setOnItemClickListener(object : ActionSheet.OnItemClickListener {

            override fun onItemClick(position: Int) {
                if (position == 0) {
                    // Uses the row remembered at long-press time; the task id must parse as an
                    // Int.
                    val task = adapter.getItem(selectedPosition)!!
                    presenter!!.deleteReceivedTask(task.id!!.toInt())
                }
            }

        })

        actionSheet!!.showSheet()
    }

    fun showLoading() {
        loadingDialog!!.setTitleText(resources.getString(R.string.hint_loading)).show()
    }

    fun hideLoading2() {
        loadingDialog!!.dismiss()
    }

    // The error path dismisses the dialog, hides the list and shows the retry screen.
    override fun showToast(message: String) {
        if (loadingDialog != null) loadingDialog!!.dismiss()
        refresh_layout.visibility = View.GONE
        ToastUtils.showShort(message)
        state_layout.visibility = View.VISIBLE
        try_agin_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                state_layout.visibility = View.GONE
                showLoading()
                presenter.loadTasks(page)
            }

        })
    }

    override fun showEmpty() {
        no_data_layout.visibility = View.VISIBLE
    }

    override fun showContent() {
        no_data_layout.visibility = View.GONE
    }

    // Removes whatever row selectedPosition points to, assuming the list has not changed since the
    // long press.
    override fun onTaskDeleted() {
        adapter.remove(selectedPosition)
    }

    override fun getUserId(): Int {
        return userId
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visible = isVisibleToUser
    }

    override fun onResume() {
        super.onResume()
        // Returning to a visible page after the first load triggers a full pull-to-refresh.
        if (!firstLoad && visible && adapter != null) {
            refresh_layout.autoRefresh()
        }
    }

    override fun showTasks(data: List<TaskDetailInfo>) {
        firstLoad = false
        hideLoading2()
        refresh_layout.visibility = View.VISIBLE
        refresh_layout.finishRefresh()
        // An empty first page turns load-more off; any data turns it back on.
        if (data.size <= 0) {
            refresh_layout.setEnableLoadMore(false)
        } else {
            refresh_layout.setEnableLoadMore(true)
        }
        // Replaces the whole list rather than appending.
        adapter.setNewData(data)
    }

    override fun appendTasks(data: List<TaskDetailInfo>) {
        refresh_layout.visibility = View.VISIBLE
        refresh_layout.finishLoadMore()
        // An empty extra page signals the end, so load-more is switched off.
        if (data.size <= 0) {
            refresh_layout.setEnableLoadMore(false)
        } else {
            refresh_layout.setEnableLoadMore(true)
        }
        adapter.addData(data)
        adapter.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        if (actionSheet != null && actionSheet!!.isShowing) {
            actionSheet!!.dismiss()
        }
    }

    // Only stops the refresh and load-more animations; the progress dialog is closed separately by
    // hideLoading2.
    override fun hideLoading() {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
