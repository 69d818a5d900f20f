/*
 * Shows the step-by-step progress of one task as a vertical timeline. onCreate reads the task from
 * the intent, wires the list, then asks the presenter to load. The presenter gets the task id back
 * through getProcessTaskId. showDetails turns the returned state into rows. The rows run as
 * accepted, optional arrival, any overtime entries, completion and evaluation. Exactly one row is
 * meant to be marked focused as the current step.
 */
package com.dalmelia.accompany.ui.taskdetail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.AddTime
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.entity.TaskDetailsState
import com.dalmelia.accompany.entity.TaskFollowTitle
import com.dalmelia.accompany.entity.TaskFollowValue
import com.dalmelia.accompany.ui.taskdetail.TaskDetailContract.Presenter
import com.dalmelia.accompany.ui.taskdetail.TaskDetailContract.TaskDetailView
import com.dalmelia.accompany.ui.widget.CenterToolbar

class TaskProcessDetailActivity : BaseActivity(), TaskDetailView {

    /**
     * The presenter is built with this activity during field initialisation, before onCreate runs.
     */
    private val presenter: Presenter = TaskDetailPresenter(this)
    lateinit var toolbar: CenterToolbar
    private val adapter: TaskProcessDetailAdapter = TaskProcessDetailAdapter()
    /**
     * This stays null until onCreate. getProcessTaskId and showDetails both dereference it with
     * !!, so load() must come after the assignment.
     */
    private var taskDetailInfo: TaskDetailInfo? = null

    override fun getProcessTaskId(): String
        = taskDetailInfo!!.id.toString()

    override fun getPresenter(): Presenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_process_detail)
        taskDetailInfo = intent.getParcelableExtra("taskDetailInfo")
        toolbar = findViewById(R.id.toolbar)
        toolbar.setText("任务流程")
        toolbar.setBackVisible(true)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        presenter.load()
    }

    /**
     * Builds the full row list on every call. Earlier rows lose focus as later steps are reached.
     * For example, isonline=1, arrive=2, two overtimes, FINISHED and commentStateboss=2 gives a
     * header plus accepted, arrived, two overtime, completion and a focused evaluation row, eight
     * items in all.
     */
    override fun showDetails(state: TaskDetailsState) {
        val followValue = ArrayList<MultiItemEntity>()
        val followTitle = ArrayList<MultiItemEntity>()
        //是否已到达
        val bisArrived = state.arrive
        val listOvertime: List<AddTime>? = state.listOvertime
        var item: TaskFollowValue
        // The accepted row starts focused only while the task is ON_GOING.
        if (taskDetailInfo!!.satate == TaskDetailInfo.STATE.ON_GOING.value) {
            item = TaskFollowValue("任务已接受", state.jsTime.toString(),
                    TaskFollowValue.ItemType.TOP.value, true)
        } else {
            item = TaskFollowValue("任务已接受", state.jsTime.toString(),
                    TaskFollowValue.ItemType.TOP.value)
        }
        followTitle.add(item)
        // The arrival row exists only when isonline is non-zero. With arrive == 2 it takes focus
        // from the accepted row and shows state.cid as its time text.
        if (state.isonline != 0) {
            if (bisArrived == 2) {
                (followTitle[0] as TaskFollowValue).isfouces = false
                item = TaskFollowValue("已到达发布者附近",
                        state.cid.toString(), TaskFollowValue.ItemType.MID.value, true)
                followTitle.add(item)
            } else {
                item = TaskFollowValue("已到达发布者附近", "",
                        TaskFollowValue.ItemType.MID.value)
                followTitle.add(item)
            }
        }
        // Focus is cleared on the last row so far: index 0 when there is no arrival row, otherwise
        // index 1.
        if (listOvertime != null && listOvertime.size > 0) {
            if (state.isonline == 0) {
                (followTitle[0] as TaskFollowValue).isfouces = false
            } else {
                (followTitle[1] as TaskFollowValue).isfouces = false
            }
            // Only the final overtime entry is focused. With three entries, j=0 and j=1 are
            // unfocused and j=2 is focused. Each row shows overtimeLength joined directly with
            // ovetimeUnit, plus the price as text.
            for (j in listOvertime.indices) {
                if (j == listOvertime.size - 1) {
                    item = TaskFollowValue("加时",
                            listOvertime[j].overtimeClock.toString(),
                            TaskFollowValue.ItemType.MID.value, true,
                            "${listOvertime[j].overtimeLength}${listOvertime[j].ovetimeUnit}",
                            listOvertime[j].overtimePrice.toString())
                    followTitle.add(item)
                } else {
                    item = TaskFollowValue("加时",
                            listOvertime[j].overtimeClock.toString(),
                            TaskFollowValue.ItemType.MID.value, false,
                            "${listOvertime[j].overtimeLength}${listOvertime[j].ovetimeUnit}",
                            listOvertime[j].overtimePrice.toString())
                    followTitle.add(item)
                }
            }
        }
        // A finished task clears every focus so far. If commentStateboss is 2, the evaluation row
        // is focused and shows bossCommentTime. Otherwise the completion row is focused and the
        // evaluation row is blank.
        if (taskDetailInfo!!.satate == TaskDetailInfo.STATE.FINISHED.value) {
            for (i in followTitle.indices) {
                (followTitle[i] as TaskFollowValue).isfouces = false
            }
            if (state.commentStateboss == 2) {
                item = TaskFollowValue("完成任务",
                        state.startTime.toString(), TaskFollowValue.ItemType.MID.value, false)
                followTitle.add(item)
                item = TaskFollowValue("去评价",
                        state.bossCommentTime.toString(), TaskFollowValue.ItemType.BOT.value, true)
                followTitle.add(item)
            } else {
                item = TaskFollowValue("完成任务",
                        state.startTime.toString(), TaskFollowValue.ItemType.MID.value, true)
                followTitle.add(item)
                item = TaskFollowValue("去评价",
                        "", TaskFollowValue.ItemType.BOT.value)
                followTitle.add(item)
            }
        } else {
            // Unfinished tasks get blank, unfocused completion and evaluation rows.
            item = TaskFollowValue("完成任务",
                    "", TaskFollowValue.ItemType.MID.value)
            followTitle.add(item)
            item = TaskFollowValue("去评价",
                    "", TaskFollowValue.ItemType.BOT.value)
            followTitle.add(item)
        }
        // The header goes first, so timeline rows start at adapter position 1.
        followValue.add(TaskFollowTitle(""))
        followValue.addAll(followTitle)
        // setNewData replaces the adapter's entire list rather than appending to it.
        adapter.setNewData(followValue)
    }
}
