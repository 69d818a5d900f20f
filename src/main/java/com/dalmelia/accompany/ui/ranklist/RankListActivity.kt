/*
 * Shows a ranking screen whose header image and data source depend on the rank type passed in the
 * launching intent. Three tabs pick the city, province or country level. Each selection hides the
 * empty view, shows a progress dialog and asks the presenter for either the hot or the rich list
 * at that level. The presenter answers through showRankList or showError, and both of them dismiss
 * the dialog. Results fill a three-column grid whose item spacing is set by an inline decoration.
 */
package com.dalmelia.accompany.ui.ranklist

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.pedant.SweetAlert.SweetAlertDialog

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.Rank.RankType.*
import com.dalmelia.accompany.ui.widget.BaseTabView
import com.dalmelia.accompany.ui.widget.TabItemView
import kotlinx.android.synthetic.main.activity_rank_list.*

class RankListActivity : BaseActivity(), RankListContract.RankListView {

    @Suppress("PropertyName")
    private val presenter: RankListContract.RechargeContract = RankListPresenter(this)
    override fun getPresenter() = presenter

    // Set on every tab selection before it is passed to the presenter.
    private lateinit var level: RankType
    private lateinit var sweetAlertDialog: SweetAlertDialog
    // This default is overwritten in onCreate from the intent extra.
    private var currentRankType: RankType = RankType.HOT_RANK
    private val adapter = RankAdapter(this)

    companion object {

        // Intent extra key under which callers must put a RankType.
        val rankTypeKey = "rank type key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_rank_list)

        // Created before the tabs are set up, so showLoading never reaches the lateinit field
        // before it is initialized.
        sweetAlertDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)

        setSupportActionBar(toolbar.toolbar)
        toolbar.text = "榜单"
        toolbar.backVisible = true

        // 知道当前是什么分类的榜
        currentRankType = intent.getSerializableExtra(rankTypeKey) as RankType
        // The cast above throws if the extra is missing, because null cannot be cast to the
        // non-null RankType. Any type other than RICH_RANK falls back to the hot-rank image.
        when (currentRankType) {
            HOT_RANK -> image_view.setImageResource(R.drawable.ic_hot_rank_bg)
            RICH_RANK -> image_view.setImageResource(R.drawable.ic_rich_rank_bg)
            else -> image_view.setImageResource(R.drawable.ic_hot_rank_bg)
        }


        tab_layout.addTab(TabItemView(this, "市榜"))
        tab_layout.addTab(TabItemView(this, "省榜"))
        tab_layout.addTab(TabItemView(this, "国榜"))
        tab_layout.setOnTabSelectListener(object : BaseTabView.OnTabSelectListener {
            override fun onTabSelected(tab: BaseTabView, index: Int) {
                // Tab index 0 maps to CITY and 1 to PROVINCE; any other index maps to COUNTRY.
                level = when (index) {
                    0 -> CITY
                    1 -> PROVINCE
                    else -> COUNTRY
                }

                no_data_layout.visibility = View.GONE
                showLoading()
                // Types other than RICH_RANK load the hot rank, matching the header image choice
                // above.
                when (currentRankType) {
                    HOT_RANK -> presenter.loadRank(level)
                    RICH_RANK -> presenter.loadRichRank(level)
                    else -> presenter.loadRank(level)
                }
            }
        })
        tab_layout.layoutTabs()
        // The listener is registered before this call, so selecting tab 0 can start the first
        // city-level load.
        tab_layout.selectTab(0)

        recycler_view.layoutManager = GridLayoutManager(this, 3)
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // 设置item的间距
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)

                // Spacing is chosen by adapter position, not by on-screen column.
                val index: Int = parent!!.getChildAdapterPosition(view!!)
                // Positions 0 to 2 get a 6.7dp bottom gap. Only position 0 gets a left inset and
                // only position 2 gets a right inset, so the pair frames the first three items.
                if (index < 3) {
                    when (index) {
                        0 -> {
                            outRect!!.left = SizeUtils.dp2px(9.3f)
                            outRect.bottom = SizeUtils.dp2px(6.7f)
                        }
                        2 -> {
                            outRect!!.right = SizeUtils.dp2px(9.3f)
                            outRect.bottom = SizeUtils.dp2px(6.7f)
                        }
                        else -> {
                            outRect!!.bottom = SizeUtils.dp2px(6.7f)
                        }
                    }
                } else {
                    // Every later item gets 9.3dp on both sides.
                    outRect!!.left = SizeUtils.dp2px(9.3f)
                    outRect.right = SizeUtils.dp2px(9.3f)
                    // With 10 items, positions 3 to 8 get a 2dp bottom gap and position 9, the
                    // last, gets 6.7dp.
                    when (index < parent.adapter.itemCount - 1) {
                        true -> outRect.bottom = SizeUtils.dp2px(2f)
                        else -> outRect.bottom = SizeUtils.dp2px(6.7f)
                    }
                }
            }
        })
    }

    fun showLoading() {
        sweetAlertDialog.titleText = baseContext.resources.getString(R.string.hint_loading)
        sweetAlertDialog.show()
    }

    fun dismiss() {
        sweetAlertDialog.dismiss()
    }

    // Replaces the whole adapter list rather than appending. The no-data view shows only when the
    // list is empty.
    override fun showRankList(data: List<MultiItemEntity>) {
        dismiss()

        recycler_view.visibility = View.VISIBLE
        adapter.setNewData(data)
        if (data.isEmpty()) {
            no_data_layout.visibility = View.VISIBLE
        } else {
            no_data_layout.visibility = View.GONE
        }
    }

    // Clears the list, shows the no-data view and closes the progress dialog opened by
    // showLoading.
    override fun showError(massage: String) {
        val items = ArrayList<MultiItemEntity>()
        adapter.setNewData(items)
        if (items.isEmpty()) {
            no_data_layout.visibility = View.VISIBLE
        } else {
            no_data_layout.visibility = View.GONE
        }
        dismiss()
    }
}
