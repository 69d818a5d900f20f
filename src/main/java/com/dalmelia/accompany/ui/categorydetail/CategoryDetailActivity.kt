/*
 * Lists the tasks of one category, passed in by the caller, in a RecyclerView filtered by mode,
 * gender and sort order. onCreate reads the Category from the intent and sets up the list. When a
 * city and coordinates are stored, it calls onTabSelected(0) on the presenter. The FilterTabView
 * overrides show the loading dialog, show an error with a retry, toggle the empty view, expose the
 * three filter values and take the rows to display. onRefresh turns a picked filter label into the
 * filter fields and requests again, and tapping a task row opens its detail screen.
 */
package com.dalmelia.accompany.ui.categorydetail

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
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
import com.dalmelia.accompany.entity.Task
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.entity.TopOption
import com.dalmelia.accompany.ui.home.HomeAdapter
import com.dalmelia.accompany.ui.taskdetail.TaskDetailActivity
import com.dalmelia.accompany.util.RecyclerDivider
import com.dalmelia.accompany.vo.Category
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.utils.DataManager
import kotlinx.android.synthetic.main.activity_category_detail.*

class CategoryDetailActivity : BaseActivity(), CategoryDetailTabs.FilterTabView, Base_IRefreshListener {
    private var items: ArrayList<MultiItemEntity>? = null
    // Rebuilt by setTabItems to hold only the Task rows.
    private var tasks: ArrayList<Task>? = null
    private var category: Category? = null
    fun getPresenterAsObject(): Any {
        return getPresenter()
    }

    // Goes through runOnUiThread, so it may be called from any thread; it shows the empty-state
    // layout, and refreshTabs hides it again.
    public override fun resetTabs() {
        runOnUiThread { no_data_layout.visibility = View.VISIBLE }


    }

    public override fun refreshTabs() {
        runOnUiThread { no_data_layout.visibility = View.GONE }

    }

    // Built during construction with this, before onCreate has set the layout.
    private var presenter: CategoryDetailTabs.OnTabSelectedListener = CategoryDetailPresenter(this)
    override fun getPresenter() = presenter
    private var adapter = CategoryDetailAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_detail)
        // The titles are kept in the fixed order mode, gender, sort. onRefresh replaces them by
        // index 0 to 2, so all three must exist before any filter is picked.
        filterTitles.add("模式")

        filterTitles.add("性别")
        filterTitles.add("排序")

        // Created here, so clearSelection, which uses it with !!, must not run before onCreate.
        loadingDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        setSupportActionBar(toolbar.toolbar)
        toolbar.setBackVisible(true)
        // If the category extra is missing, or it has no name, the next line throws at once.
        category = intent.getParcelableExtra(HomeAdapter.categoryIntent)
        toolbar.setText(category!!.name!!)

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        // Requests data only when city, longitude and latitude are all non-empty; otherwise
        // nothing is requested here.
        if (DataManager.getCity().length > 0 && DataManager.getLongitude().length > 0 && DataManager.getLatitude().length > 0) {
            getPresenter().onTabSelected(0)


        }
        val decoration = RecyclerDivider()
        // Every row gets side padding and bottom spacing from RecyclerDivider, converted from dp
        // to px. Row 0 gets top spacing and no side padding instead, and the last row uses
        // topSpace as its bottom. With a single row only the row-0 rule applies, because the
        // checks are else-if.
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = SizeUtils.dp2px(decoration.sideSpace.toFloat())
                outRect.left = outRect.right
                outRect.bottom = SizeUtils.dp2px(decoration.bottomSpace.toFloat())
                val pos = parent.getChildAdapterPosition(view)
                if (pos == 0) {
                    outRect.top = SizeUtils.dp2px(decoration.topSpace.toFloat())
                    outRect.right = 0
                    outRect.left = outRect.right
                } else if (pos == parent.adapter.itemCount - 1) {
                    outRect.bottom = SizeUtils.dp2px(decoration.topSpace.toFloat())
                }
            }
        })
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            if (baseQuickAdapter.getItemViewType(position) == CategoryDetailAdapter.ViewType.CONTENT.value) {
                val task = baseQuickAdapter.getItem(position) as Task
                // The ids are compared as strings. A task posted by the current user is marked as
                // not from a receiver, and any other task as from a receiver.
                if (task.userId.toString() == DataManager.getUserId().toString()) {
                    task.isFromReceiver = false
                } else {
                    task.isFromReceiver = true
                }
                // Copies the fields the detail screen reads into a TaskDetailInfo and sends it as
                // a Parcelable under the key taskDetailInfo.
                val taskDetailInfo = TaskDetailInfo()
                taskDetailInfo.id = task.id.toString()
                taskDetailInfo.satate=task.satate
                taskDetailInfo.isFromReceiver = task.isFromReceiver
                taskDetailInfo.userId = task.userId
                taskDetailInfo.latitude = task.latitude
                taskDetailInfo.longitude = task.longitude
                taskDetailInfo.distance = task.distance
                val intent = Intent(this@CategoryDetailActivity, TaskDetailActivity::class.java)
                intent.putExtra("taskDetailInfo", taskDetailInfo as Parcelable)
                this@CategoryDetailActivity.startActivity(intent)
            }
        }
    }

    private var options: List<String>? = null
    // Shows the loading dialog with the loading hint text.
    override fun clearSelection() {
        loadingDialog!!.setTitleText(resources.getString(R.string.hint_loading)).show()

    }

    private var loadingDialog: SweetAlertDialog? = null
    // Hides the loading dialog, toasts the message and shows the retry layout. The retry click
    // hides that layout and repeats the same location-gated request as onCreate. Any exception
    // here is printed and swallowed.
    override fun setTabTitle(message: String) {

        try {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            ToastUtils.showShort(message)
            state_layout.visibility = View.VISIBLE
            try_agin_text.setOnClickListener({
                state_layout.visibility = View.GONE
                if (DataManager.getCity().length > 0 && DataManager.getLongitude().length > 0 && DataManager.getLatitude().length > 0) {
                    getPresenter().onTabSelected(0)


                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun dismissLoading() {

        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }

    }

    override fun getTabOptions(): List<String>? {
        return options
    }

    override fun getTabName(): String {
        return category!!.name!!
    }

    // These defaults match the picks "综合" (2), "ALL" (3) and "距离" (0) in onRefresh.
    private var onlineFilter = 2
    private var genderFilter = 3
    private var sortOrder = 0
    // getTabCount gives the mode value, getTabPosition gives the gender value and getSelectedIndex
    // gives the sort value.
    override fun getTabCount(): Int {
        return onlineFilter
    }

    override fun getTabPosition(): Int {
        return genderFilter
    }

    override fun getSelectedIndex(): Int {
        return sortOrder
    }

    // Closes the loading dialog and shows the data in the adapter as given, then rebuilds tasks
    // from the entries after the first two. Any later entry that is not a Task throws
    // ClassCastException, and with two or fewer entries tasks ends up empty.
    override fun setTabItems(data: List<MultiItemEntity>) {
        dismissLoading()
        tasks = ArrayList()

        adapter.setNewData(data)
        for (i in data.indices) {
            when (i) {
                // the first two entries are the filter bar and the header
                0, 1 -> {
                }
                else -> {
                    val articleDetail = data[i] as Task
                    tasks!!.add(articleDetail)
                }
            }
        }
    }

    private val filterTitles = ArrayList<String>()
    // Only type 0 changes the filters, and msg must then be a String or the cast throws. Each
    // known label sets one field and its title slot; for example "男" sets genderFilter to 2 and
    // title 1. An unknown label changes nothing, and any type still calls onTabSelected(0).
    override fun onRefresh(type: Int, msg: Any?) {
        items = ArrayList()

        when (type) {
            0 -> {
                when (msg as String) {
                    "ALL" -> {
                        genderFilter = 3
                        filterTitles[1] = "ALL"

                    }
                    "男" -> {
                        genderFilter = 2
                        filterTitles[1] = "男"

                    }
                    "女" -> {
                        genderFilter = 1
                        filterTitles[1] = "女"

                    }
                    "升序" -> {
                        sortOrder = 1
                        filterTitles[2] = "升序"

                    }
                    "降序" -> {
                        sortOrder = 2
                        filterTitles[2] = "降序"

                    }
                    "线上" -> {
                        onlineFilter = 0
                        filterTitles[0] = "线上"

                    }
                    "线下" -> {
                        onlineFilter = 1
                        filterTitles[0] = "线下"

                    }
                    "综合" -> {
                        onlineFilter = 2
                        filterTitles[0] = "综合"

                    }
                    "距离" -> {
                        sortOrder = 0
                        filterTitles[2] = "距离"

                    }
                }
            }
        }


        getPresenter().onTabSelected(0)

        // Resets the adapter to the filter bar and header, followed by whatever items holds, and
        // passes the updated titles.
        val list1 = ArrayList<MultiItemEntity>()
        list1.add(TopOption())
        list1.add(Header())
        list1.addAll(items!!)
        adapter.setTabTitles(filterTitles)

        adapter.setNewData(list1)

    }
}
