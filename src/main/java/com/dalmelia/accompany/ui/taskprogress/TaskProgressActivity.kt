/*
 * Hosts the task progress screen. It inflates the container layout, sets the toolbar title, and
 * places the publisher-side timeline fragment into the container, which then loads and shows its
 * own items. The activity also builds a receiver-side fragment and a presenter bound to itself,
 * and it serves as that presenter's view.
 */
package com.dalmelia.accompany.ui.taskprogress

import android.os.Bundle
import com.blankj.utilcode.util.FragmentUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.widget.CenterToolbar
import com.dalmelia.accompany.vo.TimeLineModel

class TaskProgressActivity : BaseActivity(), TaskProgressContract.TaskProgressView {

    private val presenter: TaskProgressContract.TaskProgressPresenter = TaskProgressPresenterImpl(this)
    override fun getPresenter() = presenter

    private val publisherFragment = TaskProgressFromPublisherFragment()
    private val receiverFragment = TaskProgressFromReceiverFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_progress)

        findViewById<CenterToolbar>(R.id.toolbar).setText("流程")

        FragmentUtils.replace(supportFragmentManager, publisherFragment, R.id.container_task_progress, false)
    }

    override fun showItems(data: List<TimeLineModel>) {

    }
}
