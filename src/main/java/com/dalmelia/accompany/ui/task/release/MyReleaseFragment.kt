/*
 * Lists the tasks the current user has released, loading them page by page through the presenter
 * and letting the user open a task or delete one. lazyLoad wires the list, the click handlers and
 * the refresh listeners, then requests the first page. The presenter reports back through the view
 * methods below: setTaskList replaces the rows and appendTaskList adds to them. Pull-to-refresh
 * resets the shared page counter, load-more advances it, and retry reuses its current value.
 * lazyLoad must run before those callbacks, because they use the loadingDialog it creates.
 */
package com.dalmelia.accompany.ui.task.release

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.pedant.SweetAlert.SweetAlertDialog

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseFragment
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.ui.task.adapter.TaskAdapter
import com.dalmelia.accompany.ui.taskdetail.TaskDetailActivity
import com.dalmelia.accompany.ui.widget.ActionSheet
import com.dalmelia.accompany.util.RecyclerDivider
import com.dalmelia.base_module.utils.DataManager

import kotlinx.android.synthetic.main.layout_recycler_view.*

class MyReleaseFragment : BaseFragment(), TaskReleaseContract.TaskReleaseView {

    // A new sheet is built on each qualifying long press and kept here so onPause can dismiss it
    // while it is showing.
    private var actionSheet: ActionSheet? = null
    // Stays -1 until a row is long-pressed; the delete choice and onTaskDeleted both act on this
    // row.
    private var selectedPosition: Int = -1
    // Read from DataManager in lazyLoad; stays 0 until then.
    private var userId: Int = 0
    // Mirrors the last setUserVisibleHint value; onResume refreshes only while it is true.
    private var visibleToUser: Boolean = false
    // Created in lazyLoad; showLoading and hideLoading3 dereference it with !!, so they must not
    // run before lazyLoad.
    private var loadingDialog: SweetAlertDialog? = null
    // Holds the sheet's single entry, which showActionSheet maps to choice index 0, the delete
    // action.
    private var menuItems: ArrayList<String>? = null

    // Created during construction with this fragment as its view, so the presenter can call back
    // into the methods below.
    private var presenter: TaskReleaseContract.TaskReleasePresenter = TaskReleasePresenterImpl(this)

    override fun getPresenter(): TaskReleaseContract.TaskReleasePresenter {
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler_view
    }

    companion object {
        fun newInstance(): MyReleaseFragment {
            val currentFragment = MyReleaseFragment()
            val args = Bundle()
            currentFragment.setArguments(args)
            return currentFragment
        }
    }

    private var adapter: TaskAdapter? = TaskAdapter()
    // Page to request next: it starts at 1, refresh resets it to 1, and load-more increments it
    // before requesting.
    private var page: Int = 1
    // Cleared by the first setTaskList; until then onResume does not auto-refresh, so the initial
    // load is not repeated.
    private var isFirstLoad = true


    override fun lazyLoad() {
        loadingDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        val recyclerDivider=RecyclerDivider()
        recyclerDivider.sideSpace=0f
        recycler_view.addItemDecoration(recyclerDivider)
        // Empty-state image and text, shown by showEmpty and hidden by showContent.
        no_data_layout.background = context!!.resources.getDrawable(R.mipmap.ranked_msg_noreleasetaskyet_img)
        no_data_text.text = context!!.resources.getString(R.string.hint_not_have_release)

        // The row itself is marked isFromReceiver = false, then a fresh TaskDetailInfo carrying
        // only id, state, origin flag, owner and location fields is passed to the detail screen.
        adapter!!.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(activity, TaskDetailActivity::class.java)
            val info = adapter.getItem(i) as TaskDetailInfo?
            info!!.isFromReceiver = false

            val taskDetailInfo = TaskDetailInfo()
            taskDetailInfo.id = info.id.toString()
            taskDetailInfo.satate = info.satate
            taskDetailInfo.isFromReceiver=info.isFromReceiver
            taskDetailInfo.userId=info.userId
            taskDetailInfo.latitude=info.latitude
            taskDetailInfo.longitude=info.longitude
            taskDetailInfo.distance=info.distance
            intent.putExtra("taskDetailInfo", taskDetailInfo)
            Logger.e("传递任务信息：" + taskDetailInfo.toString())
            startActivity(intent)
        }
        menuItems = ArrayList()
        menuItems!!.add("删除")

        // Records the pressed row, and returning true marks the long press as handled.
        adapter!!.setOnItemLongClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                             view: View, i: Int ->
            selectedPosition = i
            val taskDetailInfo = adapter.getItem(i) as TaskDetailInfo
            // ON_GOING tasks get no delete sheet, but selectedPosition is still updated.
            if (taskDetailInfo.getState() !== TaskDetailInfo.STATE.ON_GOING) {
                showActionSheet(view)
            }
            true
        }

        // Read before loadTasks runs, so ownerUserId already returns the user's id during the
        // first request.
        userId = DataManager.getUserId()
        showLoading()
        getTaskPresenter().loadTasks(page)

        // Load-more starts only when the user pulls up, not on reaching the end automatically.
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh hides any error view and restarts from page 1.
                state_layout.visibility = View.GONE
                page = 1
                getTaskPresenter().loadTasks(page)
            }
        })

        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request: after pages 1 and 2 have loaded, the next
                // pull asks for page 3.
                page++
                getTaskPresenter().loadTasks(page)
            }

        })
    }

    fun getTaskPresenter(): TaskReleaseContract.TaskReleasePresenter {
        return presenter
    }

    fun showLoading() {
        loadingDialog!!.setTitleText(getResources().getString(R.string.hint_loading)).show()
    }

    // Ends both the refresh and the load-more animations; the progress dialog is dismissed
    // separately by hideLoading3.
    override fun hideLoading() {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    fun hideLoading3() {
        loadingDialog!!.dismiss()
    }

    override fun onTaskDeleted() {
        // Removes whichever row was long-pressed last, so selectedPosition must not change before
        // the delete completes.
        adapter!!.remove(selectedPosition)
    }

    // On failure the list is hidden and the retry view is shown.
    override fun showError(message: String) {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        refresh_layout.visibility = View.GONE
        ToastUtils.showShort(message)
        state_layout.visibility = View.VISIBLE

        // Retry requests the page value that failed, so a failed load-more of page 3 retries page
        // 3. Each error sets this listener again, replacing the previous one.
        try_agin_text.setOnClickListener {
            state_layout.visibility = View.GONE
            showLoading()
            getTaskPresenter().loadTasks(page)
        }
    }

    override fun showEmpty() {
        no_data_layout.visibility = View.VISIBLE
    }

    override fun showContent() {
        no_data_layout.visibility = View.GONE
    }

    // Replaces all rows. Load-more stays enabled only if this result has rows, so an empty result
    // disables it.
    override fun setTaskList(data: List<TaskDetailInfo>) {
        refresh_layout.visibility = View.VISIBLE
        hideLoading3()
        refresh_layout.finishRefresh()
        if (data.size > 0) {
            refresh_layout.setEnableLoadMore(true)
        } else {
            refresh_layout.setEnableLoadMore(false)
        }
        adapter!!.setNewData(data)
        // Lets onResume auto-refresh from now on.
        isFirstLoad = false
    }

    // Adds rows after the existing ones; an empty page turns load-more off, which stops further
    // page requests.
    override fun appendTaskList(data: List<TaskDetailInfo>) {
        Logger.e("task size： " + data.size)
        refresh_layout.visibility = View.VISIBLE
        refresh_layout.finishLoadMore()
        if (data.size <= 0) {
            refresh_layout.setEnableLoadMore(false)
        } else {
            refresh_layout.setEnableLoadMore(true)
        }
        adapter!!.addData(data)
        adapter!!.notifyDataSetChanged()
    }

    // Builds a new sheet each time; choosing index 0 deletes the task at selectedPosition.
    private fun showActionSheet(view: View) {
        actionSheet = ActionSheet(context)
        actionSheet!!.setCancelText("取消")
        actionSheet!!.setItems(menuItems)
        actionSheet!!.setTouchOutsideCancelable(true)
        actionSheet!!.setOnItemClickListener(object : ActionSheet.OnItemClickListener {
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> {
                        val id = adapter!!.getItem(selectedPosition)!! as TaskDetailInfo
                        // The stored id is a string and is parsed to Int for the presenter.
                        getTaskPresenter().deleteTask(Integer.parseInt(id.id!!))
                    }
                }
            }
        })

        actionSheet!!.showSheet()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.visibleToUser = isVisibleToUser
    }

    override fun onResume() {
        super.onResume()
        //首次加载完成后，页面可见且恢复时自动刷新
        if (!isFirstLoad && visibleToUser && adapter != null) {
            refresh_layout.autoRefresh()
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes an open sheet when the fragment pauses.
        if (actionSheet != null && actionSheet!!.isShowing) {
            actionSheet!!.dismiss()
        }
    }

    //销毁view的时候
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Returns the id cached by lazyLoad.
    override val ownerUserId: Int get() {
        return userId
    }

}
