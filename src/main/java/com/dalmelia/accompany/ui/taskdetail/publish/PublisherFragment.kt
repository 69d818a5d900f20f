/*
 * Shows a task's detail to the user who published it, acting as the view for a presenter
 * constructed with this fragment. onViewCreated reads the task from the arguments, wires the
 * buttons and list, and asks the presenter to load the detail. The presenter answers through
 * showItems, showTaskState, showBond and startPayment. These update the shared taskDetailInfo and
 * redraw the action buttons through updateButtonsByState. Dialogs report choices back through
 * onRefresh with a numeric type, EventBus messages trigger reloads, and payments go through
 * PayActivity, whose result returns in onActivityResult before startPayment picks the PayManager
 * call.
 */
package com.dalmelia.accompany.ui.taskdetail.publish

import android.app.Activity
import android.content.Intent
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
import android.widget.TextView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.dalmelia.accompany.R
import com.dalmelia.accompany.dialog.AddTimeDialog
import com.dalmelia.accompany.dialog.CancelTaskDialog
import com.dalmelia.accompany.dialog.FinishTaskDialog
import com.dalmelia.accompany.dialog.OpenTaskByBossDialog
import com.dalmelia.accompany.dialog.TaskCommentDialog
import com.dalmelia.accompany.entity.Bond
import com.dalmelia.accompany.entity.TaskDetailHeader
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.entity.TaskDetailsState
import com.dalmelia.accompany.notify.PayManager
import com.dalmelia.accompany.ui.pay.PayActivity
import com.dalmelia.accompany.ui.releasedetail.ReleaseDetailActivity
import com.dalmelia.accompany.ui.taskdetail.TaskDetailActivity
import com.dalmelia.accompany.ui.taskdetail.TaskProcessDetailActivity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType
import com.dalmelia.accompany.ui.taskdetail.publish.gift.GiftDialog
import com.dalmelia.accompany.ui.widget.CenterToolbar
import com.dalmelia.accompany.ui.widget.DragFloatActionButton
import com.dalmelia.accompany.util.RecyclerDivider
import com.dalmelia.accompany.util.image.RecyclerBinder
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.entity.EventBusMessage
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.chat.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublisherFragment : Fragment(), View.OnClickListener, PublishContract.PublishView, Base_IRefreshListener {

    /**
     * Carries payment details from payTask to the presenter's pay call. The button path starts it
     * as an empty Bundle, while onRefresh type 2 uses the dialog's Bundle. onActivityResult adds
     * "type" and startPayment reads it, so it must be set before PayActivity returns.
     */
    private var extraBundle: Bundle? = null
    /**
     * Task received through the arguments; showItems and showTaskState overwrite its taskVo and
     * satate, and every button handler reads it, so handlers assume onViewCreated has already
     * filled it.
     */
    private var taskDetailInfo: TaskDetailInfo? = null
    private var currentUserId: Int = 0
    /**
     * Written by payTask and read in onActivityResult: true routes the result to
     * presenter.payOvertime, false to presenter.payTask.
     */
    private var payFromTask: Boolean = false
    private var loadingDialog: SweetAlertDialog? = null
    private var openTaskDialog: OpenTaskByBossDialog? = null
    private var toolbar: CenterToolbar? = null
    private var addTimeDialog: AddTimeDialog? = null
    /**
     * Set by onRefresh type 1 just before presenter.cancelTask and read afterwards in
     * onTaskCancelled.
     */
    private var refreshType: Int = 0
    private var cancelTaskDialog: CancelTaskDialog? = null
    private var finishTaskDialog: FinishTaskDialog? = null
    private var commentDialog: TaskCommentDialog? = null

    override fun getPresenter(): PublishContract.PublishPresenter {
        return presenter
    }

    /**
     * The presenter gets this fragment as its view at construction; getPresenter hands out this
     * same instance.
     */
    private var presenter: PublishContract.PublishPresenter = TaskDetailPublishPresenter(this)

    private val adapter = PublisherAdapter(this)

    /**
     * String forms of the task's start and end times; a null time becomes the text "null" through
     * toString, which the toolbar click handler checks.
     */
    private var startTime = ""
    private var endTime = ""

    private var canLoadMore = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_task_detail_from_releaser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be a TaskDetailActivity, because its toolbar is reused here; any
        // other host makes this cast throw.
        toolbar = (activity as TaskDetailActivity).mToolbar

        currentUserId = DataManager.userId
        // The dialog is created before showLoading runs, because showLoading dereferences it
        // without a null check.
        loadingDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        showLoading()

        // The arguments must hold a "taskDetailInfo" parcelable; if the arguments are missing this
        // throws, and if the key is absent the next lines throw.
        taskDetailInfo = arguments!!.getParcelable("taskDetailInfo")
        Logger.e("boss视角接收任务信息：" + "" + taskDetailInfo)
        // The report action is shown only when the task's owner differs from the logged-in user.
        adapter.setReportVisible(taskDetailInfo!!.userId != DataManager.userId)
        val distance = taskDetailInfo!!.distance
        adapter.setDistance(taskDetailInfo!!.distance)
        // Buttons are drawn from the passed-in state only when isFromReceiver is exactly false;
        // true or null waits for showItems to redraw them.
        if (taskDetailInfo!!.isFromReceiver == false) {
            updateButtonsByState()
        }

        view.findViewById<Button>(R.id.btn_open).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_finish).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_comment).setOnClickListener(this)
        view.findViewById<DragFloatActionButton>(R.id.btn_give_gift).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_publishing).setOnClickListener(this)

        toolbar!!.imageMenu!!.setImageDrawable(resources.getDrawable(R.drawable.ic_time))
        // On the first tap the tip dot is hidden and DataManager records the tip as seen, so
        // updateButtonsByState stops showing the dot.
        toolbar!!.imageMenu!!.setOnClickListener {
            if (DataManager.getAddTimeDialogTips() == false) {
                toolbar!!.setPointVisible(false)
                DataManager.setAddTimeDialogTips()
            }
            // startTime is "null" until a loaded state carries a real start time, so adding time
            // is refused with a toast before the task starts.
            if (startTime.equals("null")) {
                ToastUtil.shortToast(activity, "请先开始任务，然后加时！")
            } else {
                showAddTimeDialog()
            }
        }

        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        // RecyclerBinder installs the adapter with an empty view first, and the adapter is then
        // bound so getViewByPosition can find row children.
        RecyclerBinder.setAdapterWithEmptyView(view.findViewById<RecyclerView>(R.id.recycler_view), adapter)
        adapter.bindToRecyclerView(view.findViewById<RecyclerView>(R.id.recycler_view))
        val divider = RecyclerDivider()
        divider.sideSpace = 0f
        view.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(divider)
        // The clicked item is cast to TaskDetailHeader before its view type is checked, so child
        // clicks are expected only from rows holding that type; only btn_concern on HEADER rows is
        // handled.
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { baseAdapter, view, position ->
            val item = baseAdapter.getItem(position) as TaskDetailHeader
            val taskDetailInfo = item.taskDetailInfo
            val itemViewType = baseAdapter.getItemViewType(position)
            when {
                itemViewType== ViewType.HEADER.value -> {
                    when (view.id) {
                        R.id.btn_concern -> {
                            // Fetches the concern button of that row from the fragment's recycler
                            // so its selected state can be read.
                            val concernButton = baseAdapter.getViewByPosition(this@PublisherFragment.view!!.findViewById<RecyclerView>(R.id.recycler_view), position, R.id.btn_concern)
                            // The button's selected state at click time picks the branch: selected
                            // sets attentionState 1 and calls unfollowUser, unselected sets 2 and calls
                            // followUser. notifyDataSetChanged then rebinds the header with the new
                            // value.
                            val isConcern = concernButton!!.isSelected()
                            if (isConcern == true) {
                                taskDetailInfo.attentionState = 1
                                presenter.unfollowUser(taskDetailInfo.taskVo!!.byUserId.toString())
                            } else {
                                taskDetailInfo.attentionState = 2
                                presenter.followUser(taskDetailInfo.taskVo!!.byUserId.toString())
                            }
                            baseAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
        // The first load starts here, and EventBus registration follows; registration lasts until
        // onDestroy unregisters.
        refreshData()
        EventBus.getDefault().register(this)
    }

    /**
     * Opens the process-detail screen with the task as it is held now, including any taskVo and
     * state copied in by showItems.
     */
    fun openProcessDetail() {
        val intent = Intent(activity, TaskProcessDetailActivity::class.java)
        intent.putExtra("taskDetailInfo", taskDetailInfo)
        startActivity(intent)
    }

    /**
     * Every reload (event, retry, reloadTaskDetail) goes through presenter.loadTaskDetail().
     */
    private fun refreshData() {
        presenter.loadTaskDetail()
    }

    fun showLoading() {
        loadingDialog!!.setTitleText(resources.getString(R.string.hint_loading)).show()
    }

    /**
     * The presenter calls this; the dismiss runs 500 ms later on the looper of the thread that
     * created the Handler.
     */
    override fun hideLoading() {
        if (loadingDialog != null) {
            Handler().postDelayed({ loadingDialog!!.dismiss() }, 500)
        }
    }

    /**
     * Swaps the list and button bar for the state layout and toasts the message. The retry text
     * hides the state layout and reloads. Any exception, for example when the view is already
     * gone, is printed and swallowed.
     */
    override fun showLoadError(message: String) {
        try {
            view!!.findViewById<View>(R.id.state_layout).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            view!!.findViewById<ButtonBarLayout>(R.id.buttonBarLayout).visibility = View.GONE

            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            ToastUtils.showShort(message)

            view!!.findViewById<TextView>(R.id.try_agin_text).setOnClickListener {
                view!!.findViewById<View>(R.id.state_layout).visibility = View.GONE
                showLoading()
                presenter.loadTaskDetail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each branch sets the buttons for one state. ON_GOING leaves btn_finish and btn_open alone
     * because showTaskState decides those. Only ON_GOING shows the toolbar time icon, plus the tip
     * dot if the tip is unseen. FINISHED shows comment and gift. Every other state shows
     * btn_publishing with a label for that state and hides the rest.
     */
    private fun updateButtonsByState() {
        val satate = taskDetailInfo!!.satate
        when {
            satate== TaskDetailInfo.STATE.ON_GOING.value -> {
                view!!.findViewById<Button>(R.id.btn_cancel).visibility = View.VISIBLE
                view!!.findViewById<DragFloatActionButton>(R.id.btn_give_gift).visibility = View.VISIBLE
                view!!.findViewById<Button>(R.id.btn_publishing).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_comment).visibility = View.GONE
                toolbar!!.imageMenu!!.visibility = View.VISIBLE
                if (DataManager.getAddTimeDialogTips() == false) {
                    toolbar!!.setPointVisible(true)
                }
            }
            satate == TaskDetailInfo.STATE.FINISHED.value -> {
                view!!.findViewById<Button>(R.id.btn_publishing).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_finish).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_comment).visibility = View.VISIBLE
                view!!.findViewById<DragFloatActionButton>(R.id.btn_give_gift).visibility = View.VISIBLE
                toolbar!!.imageMenu!!.visibility = View.GONE
                toolbar!!.setPointVisible(false)
            }
            satate == TaskDetailInfo.STATE.OUTDATE.value -> {
                view!!.findViewById<Button>(R.id.btn_publishing).setText("已过期")
                view!!.findViewById<Button>(R.id.btn_publishing).visibility = View.VISIBLE
                view!!.findViewById<DragFloatActionButton>(R.id.btn_give_gift).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_finish).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_comment).visibility = View.GONE
                toolbar!!.imageMenu!!.visibility = View.GONE
                toolbar!!.setPointVisible(false)
            }
            satate == TaskDetailInfo.STATE.WAIT_PAY.value -> {
                view!!.findViewById<Button>(R.id.btn_publishing).setText("待支付")
                view!!.findViewById<Button>(R.id.btn_publishing).visibility = View.VISIBLE
                view!!.findViewById<DragFloatActionButton>(R.id.btn_give_gift).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_finish).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_comment).visibility = View.GONE
                toolbar!!.imageMenu!!.visibility = View.GONE
                toolbar!!.setPointVisible(false)
            }
            satate == TaskDetailInfo.STATE.HAVE_PAID.value -> {
                view!!.findViewById<Button>(R.id.btn_publishing).setText("已支付")
                view!!.findViewById<Button>(R.id.btn_publishing).visibility = View.VISIBLE
                view!!.findViewById<DragFloatActionButton>(R.id.btn_give_gift).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_finish).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_comment).visibility = View.GONE
                toolbar!!.imageMenu!!.visibility = View.GONE
                toolbar!!.setPointVisible(false)
            }
            satate == TaskDetailInfo.STATE.CANCELED.value -> {
                view!!.findViewById<Button>(R.id.btn_publishing).setText("已取消")
                view!!.findViewById<Button>(R.id.btn_publishing).visibility = View.VISIBLE
                view!!.findViewById<DragFloatActionButton>(R.id.btn_give_gift).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_finish).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_comment).visibility = View.GONE
                toolbar!!.imageMenu!!.visibility = View.GONE
                toolbar!!.setPointVisible(false)
            }
            else -> {
                view!!.findViewById<Button>(R.id.btn_publishing).setText("发布中")
                view!!.findViewById<Button>(R.id.btn_publishing).visibility = View.VISIBLE
                view!!.findViewById<DragFloatActionButton>(R.id.btn_give_gift).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_finish).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_comment).visibility = View.GONE
                toolbar!!.imageMenu!!.visibility = View.GONE
                toolbar!!.setPointVisible(false)
            }
        }
    }

    /**
     * Reached after btn_cancel asks the presenter for the cancel bond; the dialog gets that bond
     * and the task id as a string.
     */
    override fun showBond(it: Bond) {
        cancelTaskDialog = CancelTaskDialog(context!!, this@PublisherFragment, it, taskDetailInfo!!.id.toString())
        cancelTaskDialog!!.show()
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.btn_open -> {
                openTaskDialog = OpenTaskByBossDialog(context!!, this@PublisherFragment)
                openTaskDialog!!.show()
            }
            R.id.btn_finish -> {
                finishTaskDialog = FinishTaskDialog(context!!, this@PublisherFragment)
                finishTaskDialog!!.show()
            }
            R.id.btn_cancel -> {
                // Cancelling takes two steps: the loading dialog covers presenter.loadCancelBond,
                // whose result arrives in showBond.
                showLoading()
                presenter.loadCancelBond()
            }
            R.id.btn_comment -> {
                // Opens the comment dialog for the taker (taskVo.byUserId) with its fifth argument
                // false; onTaskCancelled opens the same dialog with true.
                commentDialog = TaskCommentDialog(context!!, taskDetailInfo!!.id!!.toInt(), this@PublisherFragment, 2, false, taskDetailInfo!!.taskVo!!.byUserId.toString())
                commentDialog!!.show()
            }
            R.id.btn_give_gift -> {
                // The gift dialog is shown in the child fragment manager for the task's taker.
                GiftDialog.newInstance(taskDetailInfo!!.taskVo!!.byUserId)
                        .show(childFragmentManager, "gift dialog")
            }
        //去支付
            R.id.btn_publishing -> {
                // Only WAIT_PAY acts on a tap: a fresh empty extraBundle is made and the task
                // price is paid with payFromTask false. Price must be non-null.
                if (taskDetailInfo!!.satate == TaskDetailInfo.STATE.WAIT_PAY.value) {
                    extraBundle = Bundle()
                    val price = taskDetailInfo!!.taskVo!!.price
                    payTask(price!!)
                }
            }
        }
    }

    fun showAddTimeDialog() {
        addTimeDialog = AddTimeDialog(context!!, this@PublisherFragment)
        addTimeDialog!!.show()
    }

    /**
     * data[0] must be a TaskDetailHeader; an empty list throws. Its taskVo and state are copied
     * into the field, then distance, times and buttons are refreshed before the follow-up loads.
     */
    override fun showItems(data: List<MultiItemEntity>) {
        view!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
        view!!.findViewById<ButtonBarLayout>(R.id.buttonBarLayout).visibility = View.VISIBLE
        adapter.setNewData(data)

        // Turns off load-more when the new data does not fill the page.
        adapter.disableLoadMoreIfNotFullPage()
        val info = data[0] as TaskDetailHeader
        val taskDetailInfo = info.taskDetailInfo
        // The local taskDetailInfo shadows the field, so the field is reached through this.
        this.taskDetailInfo!!.taskVo = taskDetailInfo.taskVo!!
        this.taskDetailInfo!!.satate = taskDetailInfo.taskVo!!.getState().value

        Logger.e("boss视角获取任务信息：" + "" + this.taskDetailInfo)
        adapter.setDistance(this.taskDetailInfo!!.taskVo!!.distance!!)
        // A null startTime is stored as "null", which keeps the add-time dialog blocked.
        this.startTime = taskDetailInfo!!.taskVo!!.startTime.toString()
        this.endTime = taskDetailInfo!!.taskVo!!.endTime.toString()
        updateButtonsByState()
        val satate = this.taskDetailInfo!!.satate
        // The presenter's loadTakerInfo call runs only for ON_GOING or FINISHED tasks, and its loadTaskState call
        // runs for every state except RELEASED.
        if (satate== TaskDetailInfo.STATE.ON_GOING.value || satate == TaskDetailInfo.STATE.FINISHED.value) {
            presenter.loadTakerInfo(taskDetailInfo.taskVo!!.byUserId.toString())
        }
        if (this.taskDetailInfo!!.satate != TaskDetailInfo.STATE.RELEASED.value) {
            presenter.loadTaskState()
        }
    }

    override fun getCurrentUserId(): Int {
        return currentUserId
    }

    override fun getTaskId(): Int {
        // The task id must be non-null; it is narrowed to Int for the presenter.
        return taskDetailInfo!!.id!!.toInt()
    }

    /**
     * Adds a further page of items, redraws the list and lets the adapter drop load-more if the
     * page is not full.
     */
    override fun appendItems(datas: List<MultiItemEntity>) {
        canLoadMore = false
        adapter.addData(datas)
        adapter.notifyDataSetChanged()
        adapter.disableLoadMoreIfNotFullPage()

    }

    /**
     * Delivered on the main thread. For task notifications, values 1, 2, 6 and 8 reload the whole
     * detail, and value 1 also reapplies the stored time range for tasks with isonline 0. Value 3
     * reloads only the state. Payment success reloads through presenter.loadData, payment failure
     * does nothing, agreeing to open reloads, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recive(msg: EventBusMessage) {
        Logger.e("msgType: " + msg.messageType + "/\n msgValue: " + msg.messageValue)
        //消息通知
        if (msg.messageType == EventBusMessage.MESSAGE_TYPE.TASK_NOTIFACTION_MESSAGE.value && msg.messageValue == 1) {
            refreshData()
            if (taskDetailInfo!!.isonline == 0) {
                adapter.setTimeRange(startTime, endTime)
                adapter.notifyDataSetChanged()
            }
        } else if (msg.messageType == EventBusMessage.MESSAGE_TYPE.TASK_NOTIFACTION_MESSAGE.value && msg.messageValue == 2) {
            refreshData()
        } else if (msg.messageType == EventBusMessage.MESSAGE_TYPE.TASK_NOTIFACTION_MESSAGE.value && msg.messageValue == 3) {
            presenter.loadTaskState()
        } else if (msg.messageType == EventBusMessage.MESSAGE_TYPE.TASK_NOTIFACTION_MESSAGE.value && msg.messageValue == 6) {
            refreshData()
        } else if (msg.messageType == EventBusMessage.MESSAGE_TYPE.TASK_NOTIFACTION_MESSAGE.value && msg.messageValue == 8) {
            refreshData()
        } else if (msg.messageType == EventBusMessage.MESSAGE_TYPE.PAY_SUCESS.value) {
            presenter.loadData()
        } else if (msg.messageType == EventBusMessage.MESSAGE_TYPE.PAY_FAILED.value) {

        } else if (msg.messageType == EventBusMessage.MESSAGE_TYPE.AGREE_OPEN_TASK.value) {
            refreshData()
        }
    }

    /**
     * Unregisters from EventBus, then for each player that exists clears its callbacks before
     * GSYVideoManager releases all videos.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (adapter.headerVideoPlayer != null) {
            val videoPlayer = adapter.headerVideoPlayer
            videoPlayer!!.setVideoAllCallBack(null)
            GSYVideoManager.releaseAllVideos()
        }
        if (adapter.userVideoPlayer != null) {
            val videoPlayer = adapter.userVideoPlayer
            videoPlayer!!.setVideoAllCallBack(null)
            GSYVideoManager.releaseAllVideos()
        }
    }

    /**
     * 全屏状态下的处理
     */
    fun exitFullWindow(): Boolean {
        if (adapter.headerVideoPlayer != null) {
            val videoPlayer = adapter.headerVideoPlayer
            val screenVideoItem = videoPlayer!!.getFullWindowPlayer()
            if (screenVideoItem != null) {
                screenVideoItem.getFullscreenButton().performClick()
                return true
            }
        }
        if (adapter.userVideoPlayer != null) {
            val videoPlayer = adapter.userVideoPlayer
            val screenVideoItem = videoPlayer!!.getFullWindowPlayer()
            if (screenVideoItem != null) {
                screenVideoItem.getFullscreenButton().performClick()
                return true
            }
        }
        return false
    }

    /**
     * Pauses whichever of the two players exist.
     */
    override fun onPause() {
        super.onPause()
        if (adapter.headerVideoPlayer != null) {
            val player = adapter.headerVideoPlayer
            player!!.onVideoPause()
        }
        if (adapter.userVideoPlayer != null) {
            val player = adapter.userVideoPlayer
            player!!.onVideoPause()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stores the state and times and redraws the buttons. For ON_GOING, online tasks (isonline 1)
     * update the time range only when arrive is 2; for example arrive 1 leaves the list unchanged,
     * while offline tasks always update. With no start time btn_open shows; once started it hides
     * and btn_finish shows. commentStateboss 2 hides the whole button bar.
     */
    override fun showTaskState(data: TaskDetailsState) {
        taskDetailInfo!!.satate = data.satate
        updateButtonsByState()
        startTime = data.startTime.toString()
        endTime = data.endTime.toString()
        val arrive = data.arrive
        if (taskDetailInfo!!.satate == TaskDetailInfo.STATE.ON_GOING.value) {
            //线上任务
            if (taskDetailInfo!!.isonline == 1) {
                if (arrive == 2) {
                    adapter.setTimeRange(startTime, endTime)
                    adapter.notifyDataSetChanged()
                }
            } else {
                adapter.setTimeRange(startTime, endTime)
                adapter.notifyDataSetChanged()
            }
            if (data.startTime == null) {
                view!!.findViewById<Button>(R.id.btn_open).visibility = View.VISIBLE
            } else {
                view!!.findViewById<Button>(R.id.btn_open).visibility = View.GONE
                view!!.findViewById<Button>(R.id.btn_finish).visibility = View.VISIBLE
            }
        }
        if (data.commentStateboss == 2) {
            view!!.findViewById<ButtonBarLayout>(R.id.buttonBarLayout).visibility = View.GONE
        }
    }

    /**
     * payFromTask defaults to false, so the task-payment button sends its result to presenter.payTask,
     * while onRefresh type 2 passes true for presenter.payOvertime.
     */
    fun payTask(price: String, payFromTask: Boolean = false) {
        // Records which pay path to take, then starts PayActivity with the money and a type extra;
        // the answer comes back to onActivityResult under REQUEST_CODE_PAY.
        this.payFromTask = payFromTask
        val intent = Intent(activity, PayActivity::class.java)
        intent.putExtra("money", price)
        intent.putExtra("type", "taskDetailInfo")
        startActivityForResult(intent, ReleaseDetailActivity.REQUEST_CODE_PAY)
    }

    /**
     * Dialog callbacks land here. Type 2 keeps the dialog's Bundle as extraBundle so the pay
     * result can be added to it, and sends its int "money" as text with payFromTask true. Type 3
     * is ignored while RELEASED. Type 4 hides comment and bar. Types 5, 6 and 7 finish the task,
     * open the task, or close the activity. Other types are ignored.
     */
    override fun onRefresh(type: Int, data: Any?) {
        Logger.e("onRefresh type : " + type)
        when (type) {
            1 -> {
                // The data's string form must parse as an Int or this throws. onTaskCancelled() reads
                // refreshType later: 2 opens the comment dialog, anything else finishes the
                // activity.
                refreshType = data.toString().toInt()
                presenter.cancelTask()
            }
        //付款
            2 -> {
                extraBundle = data as Bundle
                payTask(extraBundle!!.getInt("money").toString(), true)
            }
        //查看更多

            3 -> {
                if (taskDetailInfo!!.satate == TaskDetailInfo.STATE.RELEASED.value) return
                openProcessDetail()
            }
        //隐藏评论
            4 -> {
                view!!.findViewById<Button>(R.id.btn_comment).visibility = View.GONE
                view!!.findViewById<ButtonBarLayout>(R.id.buttonBarLayout).visibility = View.GONE
            }
            5 -> {
                presenter.finishTask()
            }
            6 -> presenter.openTask()
            //返回退出
            7 -> activity!!.finish()
        }
    }

    /**
     * Called after presenter.cancelTask succeeds: when refreshType is 2 the comment dialog opens,
     * otherwise the activity finishes.
     */
    override fun onTaskCancelled() {
        if (refreshType == 2) {
            commentDialog = TaskCommentDialog(context!!, taskDetailInfo!!.id!!.toInt(), this@PublisherFragment, 2, true, taskDetailInfo!!.taskVo!!.byUserId.toString())
            commentDialog!!.show()
        } else {
            activity!!.finish()
        }
    }

    /**
     * The presenter asks for a full reload, which takes the same path as events and retry.
     */
    override fun reloadTaskDetail() {
        refreshData()
    }

    /**
     * Only an OK pay result with data is handled. Its int "type" (0 if absent) goes into
     * extraBundle, which then goes to payOvertime or payTask. For example, a returned type 2 later
     * makes startPayment call payAsync.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == ReleaseDetailActivity.REQUEST_CODE_PAY) {
                extraBundle!!.putInt("type", data.getIntExtra("type", 0))
                if (payFromTask) {
                    presenter.payOvertime(extraBundle!!)
                } else {
                    presenter.payTask(extraBundle!!)
                }
            }
        }
    }
    override fun startPayment(data: String) {
        // The boxed "type" is compared with the int constants: 1 calls PayManager.pay, 2 calls
        // payAsync, and 3 or any other value, including the default 0, starts nothing.
        when(extraBundle!!.get("type")){
            1->PayManager.pay(context!!,data)
            2->PayManager.payAsync(context!!,data)
            3->{}
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Returns a fragment with no arguments, so the caller must add a "taskDetailInfo" argument
         * before onViewCreated reads it.
         */
        fun newInstance(): PublisherFragment {
            return PublisherFragment()
        }
    }
}
