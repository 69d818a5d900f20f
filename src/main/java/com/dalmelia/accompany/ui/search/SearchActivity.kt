/*
 * Runs a keyword search for tasks and lists the results under a fixed filter row and a header row.
 * A toolbar search stores the keyword and asks the presenter to search. The presenter reads the
 * keyword, online type, gender and sort type through this class's getters, then reports back
 * through the loading, error, empty and results callbacks. Filter picks arrive through onRefresh,
 * which updates one filter field and its tab label and then searches again.
 */
package com.dalmelia.accompany.ui.search

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.pedant.SweetAlert.SweetAlertDialog

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.Header
import com.dalmelia.accompany.entity.TopOption
import com.dalmelia.accompany.ui.categorydetail.CategoryDetailAdapter
import com.dalmelia.accompany.ui.widget.SearchEditToolbar
import com.dalmelia.accompany.util.RecyclerDivider
import com.dalmelia.base_module.Base_IRefreshListener

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), SearchLableContract.SearchLableView,
        Base_IRefreshListener {
    // Set only by the toolbar search listener; getKeyword throws if the presenter asks before any
    // search text has been entered.
    private var keyword: String? = null
    private var items: ArrayList<MultiItemEntity>? = null

    fun getPresenterObject(): Any {
        return presenter
    }

    override fun showEmptyView() {
        runOnUiThread {
            no_data_layout.visibility = View.VISIBLE
        }
    }

    override fun hideEmptyView() {
        runOnUiThread {
            no_data_layout.visibility = View.GONE
        }
    }

    private var adapter: CategoryDetailAdapter = CategoryDetailAdapter(this)
    private lateinit var sweetAlertDialog: SweetAlertDialog

    // Built during field initialisation with this activity as its view.
    private var presenter: SearchLableContract.SearchLablePresenter = TaskSearchPresenter(this)


    override fun getPresenter(): SearchLableContract.SearchLablePresenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        sweetAlertDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        // Fixes three tab labels at indices 0, 1 and 2; onRefresh replaces entries by these
        // indices, so the list must be filled before any filter event.
        filterLabels.add("模式")
        filterLabels.add("性别")
        filterLabels.add("排序")
        toolbar.setBackgroundResource(R.color.colorPrimaryDark)
        toolbar.setBackVisible(true)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        toolbar.setOnSearchListener(object : SearchEditToolbar.OnSearchListener {
            override fun onSearch(text: String) {
                this@SearchActivity.keyword = text
                getPresenter().searchTasks()
            }

        })
        val divider = RecyclerDivider()

        // Every item gets side and bottom spacing. Position 0, the filter row, also gets top
        // spacing and no side inset. The last position gets topSpace as its bottom. With five
        // items, position 4 takes the last-item branch; with one item, only the position-0 branch
        // runs.
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = SizeUtils.dp2px(divider.sideSpace.toFloat())
                outRect.left = SizeUtils.dp2px(divider.sideSpace.toFloat())
                outRect.bottom = SizeUtils.dp2px(divider.bottomSpace.toFloat())
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                if (childAdapterPosition == 0) {
                    outRect.top = SizeUtils.dp2px(divider.topSpace.toFloat())
                    outRect.right = 0
                    outRect.left = 0
                } else if (childAdapterPosition == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = SizeUtils.dp2px(divider.topSpace.toFloat())
                }
            }
        })
    }

    override fun showLoading() {
        sweetAlertDialog.setTitleText(resources.getString(R.string.hint_loading)).show()
    }

    override fun showError(message: String) {
        sweetAlertDialog?.dismiss()
        ToastUtils.showShort(message)
        state_layout.visibility = View.VISIBLE
        // Retry hides the error layout and searches again with the current keyword and filters.
        try_agin_text.setOnClickListener({
            state_layout.visibility = View.GONE
            getPresenter().searchTasks()
        })

    }

    override fun hideLoading() {
        sweetAlertDialog?.dismiss()
    }

    override fun getKeyword(): String {
        return keyword!!
    }

    // Puts TopOption and Header at positions 0 and 1, so search results start at position 2 in the
    // adapter.
    override fun showResults(data: List<MultiItemEntity>) {
        val items1 = ArrayList<MultiItemEntity>()
        items1.add(TopOption())
        items1.add(Header())
        items1.addAll(data)
        adapter.setNewData(items1)
    }

    // Filter codes passed to the presenter: onlineType 2 for 综合, 0 for 线上, 1 for 线下; gender 3 for
    // ALL, 2 for 男, 1 for 女; sortType 0 for 距离, 1 for 升序, 2 for 降序.
    private var onlineType = 2
    private var gender = 3

    private var filterLabels = ArrayList<String>()
    private var sortType = 0

    override fun onRefresh(type: Int, data: Any?) {
        items = ArrayList()
        // Only type 0 carries a filter label. Any other type reruns the search with the filters
        // unchanged. An unknown label changes nothing, and data that is not a String throws on the
        // cast. For example, "线上" sets onlineType to 0 and tab label 0 to "线上".
        if (type == 0) {
            when (data as String) {
                "男" -> {
                    gender = 2
                    filterLabels.set(1, "男")
                }
                "女" -> {
                    gender = 1
                    filterLabels.set(1, "女")
                }
                "ALL" -> {
                    gender = 3
                    filterLabels.set(1, "ALL")
                }
                "综合" -> {
                    onlineType = 2
                    filterLabels.set(0, "综合")
                }
                "线上" -> {
                    onlineType = 0
                    filterLabels.set(0, "线上")
                }
                "线下" -> {
                    onlineType = 1
                    filterLabels.set(0, "线下")
                }
                "距离" -> {
                    sortType = 0
                    filterLabels.set(2, "距离")
                }
                "升序" -> {
                    sortType = 1
                    filterLabels.set(2, "升序")
                }
                "降序" -> {
                    sortType = 2
                    filterLabels.set(2, "降序")
                }
            }
        }
        getPresenter().searchTasks()
        // Resets the list to only the two fixed rows, with the new tab titles, since items was
        // just emptied.
        val items1 = ArrayList<MultiItemEntity>()
        items1.add(TopOption())
        items1.add(Header())
        items1.addAll(items!!)
        adapter.setTabTitles(filterLabels)
        adapter.setNewData(items1)
    }

    // These getters hold the values the presenter reads when it builds the search query.
    override fun getOnlineType(): Int {
        return onlineType
    }

    override fun getSexLimit(): Int {
        return gender
    }

    override fun getSortType(): Int {
        return sortType
    }

}
