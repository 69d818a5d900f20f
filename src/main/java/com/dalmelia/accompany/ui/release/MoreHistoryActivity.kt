/*
 * Shows a paged list of past releases and opens the release detail screen for a tapped entry. The
 * presenter is asked for pages by number through loadHistory. It answers through
 * showEmpty/showContent, through setItems (replaces the list and ends a refresh) or appendItems
 * (adds to it and ends a load-more), and through showLoadError. The page field holds the next page
 * number to request, so each call site passes page++. Tapping an entry's text turns its history
 * list into Category parcelables and hands them, with an optional taskId, to
 * ReleaseDetailActivity.
 */
package com.dalmelia.accompany.ui.release

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.Category
import com.dalmelia.accompany.entity.MultiChoiceHistory
import com.dalmelia.accompany.ui.releasedetail.ReleaseDetailActivity
import kotlinx.android.synthetic.main.activity_more_history.*

class MoreHistoryActivity : BaseActivity(), HistoryContract.View2 {
    private lateinit var adapter: MoreHistoryAdapter
    // Next page to request; it starts at 1, so the first loadHistory(page++) asks for page 1 and
    // leaves page at 2.
    private var page = 1
    private val presenter: HistoryContract.Presenter = HistoryPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_history)
        toolbar.setText("历史发布")
        presenter.loadHistory(page++)

        adapter = MoreHistoryAdapter()
        recycler_view.layoutManager = LinearLayoutManager(baseContext)
        recycler_view.adapter = adapter
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts paging: page 1 is requested and page becomes 2 again.
                page = 1
                presenter.loadHistory(page++)
            }
        })
        // load the next page
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the pending number and then advances it, e.g. page 2 after the first
                // load, leaving page at 3.
                presenter.loadHistory(page++)
            }
        })
        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val categoryList = ArrayList<Category>()
                val history = adapter.getItem(position) as MultiChoiceHistory
                val list = history.list!!
                // An entry with no categories opens nothing.
                if (list.isEmpty()) {
                    return
                }
                val n = list.size
                for (i in 0 until n) {
                    val category = Category()
                    category.hgName = list[i].name
                    // Each history entry becomes a Category carrying its name and its id.
                    category.id = list[i].id
                    categoryList.add(category)
                }
                val intent = Intent(Intent(this@MoreHistoryActivity, ReleaseDetailActivity::class.java))
                intent.putParcelableArrayListExtra(ReleaseDetailActivity.INTENT_KEY_CATEGORY, categoryList)
                val taskId = (adapter.getItem(position) as MultiChoiceHistory).taskId
                // A taskId of 0 is left out, so the detail screen gets no taskId extra for that
                // entry.
                if (taskId != 0) {
                    intent.putExtra("taskId", taskId)
                }

                startActivity(intent)
            }

        }

    }

    override fun showEmpty() {
        no_data_layout.visibility = View.VISIBLE
    }

    override fun showContent() {
        no_data_layout.visibility = View.GONE
    }

    override fun setItems(data: List<MultiItemEntity>) {
        refresh_layout.finishRefresh()
        adapter.setNewData(data)
    }

    override fun appendItems(data: List<MultiItemEntity>) {
        refresh_layout.finishLoadMore()
        adapter.addData(data)
        adapter.notifyDataSetChanged()
    }

    override fun showLoadError() {
        // Undoes the increment of a failed load-more so the same page is requested next time:
        // after page 3 fails, page is 4 and drops back to 3. At 2, when only page 1 was requested,
        // it stays 2.
        if (page > 2) page--
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    override fun getPresenter() = presenter
}
