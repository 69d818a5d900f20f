/*
 * Shows the publisher-side task progress as a vertical list. It builds its presenter with itself
 * as the view. Once its view exists, it attaches the adapter and asks the presenter for items. The
 * presenter answers synchronously through showItems, which replaces the adapter's data.
 */
package com.dalmelia.accompany.ui.taskprogress

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmelia.accompany.R
import com.dalmelia.accompany.vo.TimeLineModel
import kotlinx.android.synthetic.main.fragment_task_progress_from_publisher.*

class TaskProgressFromPublisherFragment : Fragment(), TaskProgressContract.TaskProgressView {

    private val presenter: TaskProgressContract.TaskProgressPresenter = TaskProgressPresenterImpl(this)
    override fun getPresenter() = presenter

    private val adapter = TaskProgressAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_task_progress_from_publisher, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // recycler_view is looked up in the inflated layout, so this setup has to wait until
        // onCreateView has returned a view.
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter

        presenter.loadItems()
    }

    override fun showItems(data: List<TimeLineModel>) {
        adapter.setNewData(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
