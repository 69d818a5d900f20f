/*
 * Hosts the task detail screen, showing either the receiver's or the publisher's fragment
 * according to the passed task. onCreate reads the task and a user id from the intent and forwards
 * both to the chosen fragment as arguments. It records which fragment it picked in
 * currentTabIndex. onBackPressed relies on that index to ask the same fragment whether it consumed
 * the back press.
 */
package com.dalmelia.accompany.ui.taskdetail

import android.os.Bundle
import android.support.v4.app.Fragment
import com.blankj.utilcode.util.FragmentUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.ui.taskdetail.publish.PublisherFragment
import com.dalmelia.accompany.ui.taskdetail.receive.ReceiverFragment
import com.dalmelia.accompany.ui.widget.CenterToolbar
import com.dalmelia.base_module.Base_IRefreshListener

class TaskDetailActivity : BaseActivity(), Base_IRefreshListener {

    companion object {
        private const val TASK_DETAIL_INFO_KEY = "taskDetailInfo intent key"
        private const val ARGS_KEY = "args intent key"
    }

    lateinit var mToolbar: CenterToolbar
    /**
     * 0 means the receiver fragment is shown and 1 means the publisher fragment. It stays -1 until
     * onCreate picks one.
     */
    private var currentTabIndex: Int = -1
    /**
     * Both fragments are built when the activity is created, but only one is ever attached.
     */
    private val publisherFragment = PublisherFragment.newInstance()
    private val receiverFragment = ReceiverFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_detail)
        val taskDetailInfo: TaskDetailInfo = intent.getParcelableExtra("taskDetailInfo")
        // Falls back to 0 when the intent carries no "byUserId".
        val byUserId: Int = intent.getIntExtra("byUserId", 0)
        mToolbar = findViewById(R.id.toolbar)
        mToolbar.setText("任务详情")
        mToolbar.setBackVisible(true)
        // A task with isFromReceiver set gets the receiver view at index 0. Any other task gets
        // the publisher view at index 1.
        val currentFragment: Fragment = if (taskDetailInfo.isFromReceiver) {
            currentTabIndex = 0
            receiverFragment
        } else {
            currentTabIndex = 1
            publisherFragment
        }
        // The same keys are reused, and the arguments are set before the fragment is added to the
        // container.
        val bundle: Bundle = Bundle()
        bundle.putParcelable("taskDetailInfo", taskDetailInfo)
        bundle.putInt("byUserId", byUserId)
        currentFragment.arguments = bundle
        FragmentUtils.replace(supportFragmentManager, currentFragment, R.id.task_detail_container)
    }

    /**
     * Required by Base_IRefreshListener. Refresh requests are ignored here.
     */
    override fun onRefresh(refreshType: Int, `object`: Any?) {
    }

    override fun onBackPressed() {
        // The fragment call returns true when it handled back by leaving full screen. Only on
        // false does the activity close, so with index 0 and receiverFragment.exitFullScreen()
        // returning false, the activity finishes.
        if (if (currentTabIndex == 0) !receiverFragment.exitFullScreen() else !publisherFragment.exitFullWindow()) {
            //Fragment本身的onBackPressed()没有处理，视为应该退出TaskDetailActivity
            super.onBackPressed()
        }
    }
}
