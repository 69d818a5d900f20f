/*
 * Reads the task from the "taskDetailInfo" argument and drives TaskDetailReceiveContract through
 * ReceiveTaskPresenter. A refresh shows the loading dialog and loads the detail. showItems then
 * fills the list, copies the loaded task into taskDetailInfo and loads the state, and
 * showTaskDetails decides which buttons appear. Button taps either call the presenter directly or
 * open dialogs that report back through onRefresh: type 3 takes the task and type 1 gives it up.
 * EventBus task notifications and start-agreement messages trigger a refresh; the subscription
 * lasts from onViewCreated to onDestroy.
 */
package com.dalmelia.accompany.ui.taskdetail.receive

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.ButtonBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.dalmelia.accompany.R
import com.dalmelia.accompany.dialog.CancelTaskDialog
import com.dalmelia.accompany.dialog.OrderTaskWarningDialog
import com.dalmelia.accompany.dialog.ReceiveTaskDialog
import com.dalmelia.accompany.entity.Bond
import com.dalmelia.accompany.entity.TaskDetailHeader
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.entity.TaskDetailsState
import com.dalmelia.accompany.ui.taskdetail.common.ViewType
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.entity.EventBusMessage
import com.dalmelia.base_module.utils.DataManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The taker's view of a task: take it (after the task warning and a confirmation), start it, give
 * it up with a reason, confirm it finished, and follow, chat with or call the publisher.
 */
class ReceiverFragment : Fragment(), View.OnClickListener, TaskDetailReceiveContract.ReceiveView, Base_IRefreshListener {

    /**
     * Set from the arguments and then updated by showItems and showTaskDetails, so the getters the
     * presenter calls return the latest id, taker and state.
     */
    private var taskDetailInfo: TaskDetailInfo? = null
    /**
     * Read once from DataManager and compared with the state's jsid to tell whether the current
     * user is the taker.
     */
    private var currentUserId: Int = 0
    /**
     * Set from the give-up dialog just before giveUpTask runs, and read back by the presenter
     * through getGiveUpReason.
     */
    private var reason: String = ""
    private var loadingDialog: SweetAlertDialog? = null
    /**
     * Kept so onRefresh can read the typed reason from the dialog's own view.
     */
    private var giveUpDialog: CancelTaskDialog? = null

    private val presenter: TaskDetailReceiveContract.ReceivePresenter = ReceiveTaskPresenter(this)

    override fun getPresenter(): TaskDetailReceiveContract.ReceivePresenter {
        return presenter
    }

    private val adapter = ReceiverAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_task_detail_from_receiver, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentUserId = DataManager.userId
        loadingDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        // TaskDetailActivity supplies "taskDetailInfo" (and "byUserId", the publisher's side).
        taskDetailInfo = arguments!!.getParcelable("taskDetailInfo")
        // The list first takes its distance from the passed task; showItems may replace it with
        // the loaded one.
        adapter.setDistance(taskDetailInfo!!.distance)

        view.findViewById<Button>(R.id.btn_apply).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_open).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_give_up).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_finish).setOnClickListener(this)

        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(view.findViewById<RecyclerView>(R.id.recycler_view))
        // Only the follow button in the header row is handled; other child clicks do nothing.
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { baseAdapter, child, position ->
            if (baseAdapter.getItemViewType(position) == ViewType.HEADER.value && child.id == R.id.btn_concern) {
                val info = (baseAdapter.getItem(position) as TaskDetailHeader).taskDetailInfo
                // A selected button means the publisher is followed: the tap unfollows, otherwise
                // it follows. The rebind shows the new attentionState.
                if (child.isSelected) {
                    info.attentionState = 1
                    presenter.unfollowUser(info.taskVo!!.userId.toString())
                } else {
                    info.attentionState = 2
                    presenter.followUser(info.taskVo!!.userId.toString())
                }
                baseAdapter.notifyDataSetChanged()
            }
        })
        refresh()
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    fun showLoading() {
        // Reuses the one dialog created in onViewCreated, so this must not run before that.
        loadingDialog!!.setTitleText(resources.getString(R.string.hint_loading)).show()
    }

    /** Reloads the detail, then the state. */
    override fun refresh() {
        showLoading()
        presenter.loadTaskDetail()
    }

    override fun getGiveUpReason(): String = reason

    /**
     * Both getters read taskDetailInfo, which is set in onViewCreated, so the presenter may only
     * ask after that.
     */
    override fun getTakerId(): String = taskDetailInfo!!.jsid.toString()

    override fun getTaskId(): Int = taskDetailInfo!!.id!!.toInt()

    override fun getCurrentUserId(): Int = currentUserId

    override fun showItems(data: List<MultiItemEntity>) {
        view!!.findViewById<View>(R.id.state_layout).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
        adapter.setNewData(data)
        // showItems expects a non-empty list whose first item is the TaskDetailHeader.
        val info = (data[0] as TaskDetailHeader).taskDetailInfo
        taskDetailInfo!!.taskVo = info.taskVo
        // The state is taken from the loaded task, so it is current even before loadTaskState
        // answers.
        taskDetailInfo!!.satate = info.taskVo!!.getState().value
        // The loaded task's distance wins; when it is null, the distance passed in stays.
        adapter.setDistance(info.taskVo!!.distance ?: taskDetailInfo!!.distance)
        // The state load is chained here, so it runs only after the detail has loaded.
        presenter.loadTaskState()
    }

    /**
     * Buttons follow the state: a released task nobody has taken can be taken; once taken (ON_GOING)
     * it can be started or given up; once its timing runs it can be given up or confirmed finished.
     */
    override fun showTaskDetails(state: TaskDetailsState) {
        taskDetailInfo!!.satate = state.satate
        taskDetailInfo!!.jsid = state.jsid
        // For example, if the user is 42, jsid is 42, the task is ON_GOING and startTime is null,
        // start and give up show; once startTime is set, start hides and finish shows.
        val mine = state.jsid == currentUserId
        val released = state.satate == TaskDetailInfo.STATE.RELEASED.value
        val onGoing = state.satate == TaskDetailInfo.STATE.ON_GOING.value
        // Take shows only for a released task whose jsid is 0, that is, no taker yet, whoever is
        // viewing.
        view!!.findViewById<Button>(R.id.btn_apply).visibility = if (released && state.jsid == 0) View.VISIBLE else View.GONE
        view!!.findViewById<Button>(R.id.btn_open).visibility = if (onGoing && mine && state.startTime == null) View.VISIBLE else View.GONE
        view!!.findViewById<Button>(R.id.btn_give_up).visibility = if (onGoing && mine) View.VISIBLE else View.GONE
        view!!.findViewById<Button>(R.id.btn_finish).visibility = if (onGoing && mine && state.startTime != null) View.VISIBLE else View.GONE
        // The bar stays hidden until the first state arrives, and showMessage hides it again when
        // nothing has loaded.
        view!!.findViewById<ButtonBarLayout>(R.id.buttonBarLayout).visibility = View.VISIBLE
        if (onGoing) {
            // Only an ongoing task passes its times to the list, and the rebind shows them.
            adapter.setTimeRange(state.startTime.toString(), state.endTime.toString())
            adapter.notifyDataSetChanged()
        }
    }

    override fun showBond(bond: Bond) {
        // The dialog gets this fragment as its listener, so the confirmed give-up returns as
        // onRefresh type 1.
        giveUpDialog = CancelTaskDialog(context!!, this@ReceiverFragment, bond, taskDetailInfo!!.id.toString())
        giveUpDialog!!.show()
    }

    /** The task was given up: the taker's detail closes. */
    override fun onTaskGivenUp() {
        activity!!.finish()
    }

    /** The task was confirmed finished. */
    override fun onTaskFinishConfirmed() {
        refresh()
    }

    /**
     * Dismisses loading and shows the message; with nothing loaded yet the retry layout shows.
     */
    override fun showMessage(message: String) {
        hideLoading()
        ToastUtils.showShort(message)
        // An error after a successful load leaves the list as it is; only an empty list switches
        // to the retry layout, and tapping its text runs refresh again.
        if (adapter.data.isEmpty()) {
            view!!.findViewById<View>(R.id.state_layout).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            view!!.findViewById<ButtonBarLayout>(R.id.buttonBarLayout).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.try_agin_text).setOnClickListener { refresh() }
        }
    }

    override fun hideLoading() {
        // The dialog is dismissed 500 ms later rather than at once.
        Handler().postDelayed({ loadingDialog?.dismiss() }, 500)
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.btn_apply -> {
                // The task rules show first until the user ticks "do not show again".
                if (DataManager.getReceiveTaskWarning()) {
                    ReceiveTaskDialog(context!!, this@ReceiverFragment).show()
                } else {
                    val warning = OrderTaskWarningDialog(context!!)
                    // The take confirmation opens only after the warning is dismissed, however it
                    // is dismissed.
                    warning.setOnDismissListener { ReceiveTaskDialog(context!!, this@ReceiverFragment).show() }
                    warning.show()
                }
            }
            R.id.btn_open -> presenter.startTask()
            R.id.btn_give_up -> {
                // Loading shows while the bond loads; showBond then opens the give-up dialog.
                showLoading()
                presenter.loadBond()
            }
            R.id.btn_finish -> presenter.confirmTaskFinished()
        }
    }

    override fun onRefresh(type: Int, data: Any?) {
        when (type) {
            // Give up: the reason typed in the dialog goes with the request.
            1 -> {
                // Reads the reason straight from the dialog's field, so giveUpDialog must already
                // exist; showBond creates it before the dialog can report.
                reason = giveUpDialog!!.findViewById<EditText>(R.id.edit_appraise)!!.text.toString()
                presenter.giveUpTask()
            }
            // Take the task.
            3 -> presenter.applyForTask()
        }
    }

    /**
     * Delivered on the main thread, so refresh can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recive(msg: EventBusMessage) {
        if (msg.messageType == EventBusMessage.MESSAGE_TYPE.TASK_NOTIFACTION_MESSAGE.value ||
                msg.messageType == EventBusMessage.MESSAGE_TYPE.AGREE_OPEN_TASK.value) {
            refresh()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the list's video so it does not keep playing in the background.
        adapter.videoPlayer?.onVideoPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (adapter.videoPlayer != null) {
            // The callback is cleared before all players are released, so the release cannot call
            // back into this fragment.
            adapter.videoPlayer!!.setVideoAllCallBack(null)
            GSYVideoManager.releaseAllVideos()
        }
    }

    /**
     * Leaves video full screen; true when it did, so the back press is used up.
     */
    fun exitFullScreen(): Boolean {
        // With no player, or no full-screen player, this returns false and the caller handles back
        // itself; otherwise the full-screen button's click switches back.
        val screenVideoItem = adapter.videoPlayer?.getFullWindowPlayer() ?: return false
        screenVideoItem.getFullscreenButton().performClick()
        return true
    }

    companion object {
        fun newInstance(): ReceiverFragment {
            return ReceiverFragment()
        }
    }
}
