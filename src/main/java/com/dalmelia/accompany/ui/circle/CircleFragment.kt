/*
 * Shows a paged feed of posts in a six-span grid and passes the user's taps to a presenter, which
 * answers through the view callbacks further down. lazyLoad wires the toolbar, the refresh layout
 * and the adapter listeners, and starts the first load either at once or after the location
 * service reports a fix through onRefresh. Pull-to-refresh resets page to 1 and showItems rebuilds
 * the whole list, while load-more increments page and appendItems adds to the end. Taps whose
 * result arrives later store their target in fields first: removePosition for deletion, and
 * pendingAdapter, clickedPosition and selectedDynamicId for likes. The adapter's current video
 * player is paused or resumed as the list scrolls and as the fragment pauses, resumes or changes
 * visibility.
 */
package com.dalmelia.accompany.ui.circle

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.pedant.SweetAlert.SweetAlertDialog
import com.baidu.location.BDLocation
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseFragment
import com.dalmelia.accompany.entity.Concerned
import com.dalmelia.accompany.entity.Dynamic
import com.dalmelia.accompany.service.LocationService
import com.dalmelia.accompany.ui.circle.dynamicdetail.DynamicDetailActivity
import com.dalmelia.accompany.ui.myconcern.MyConcernActivity
import com.dalmelia.accompany.ui.publishdynamic.PublishDynamicActivity
import com.dalmelia.accompany.ui.widget.ActionSheet
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.utils.DataManager
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.fragment_circle.*

class CircleFragment : BaseFragment(), View.OnClickListener,
        CircleListContract.View2, Base_IRefreshListener {

    /**
     * 获取base presenter
     */
    fun getBasePresenter(): Any? {
        // Returns the same instance as getPresenter, typed as Any?.
        return presenter
    }

    // The flag goes straight to the refresh layout as its load-more switch.
    override fun setLoadMoreEnabled(refreshing: Boolean) {
        refresh_layout.setEnableLoadMore(refreshing)
    }

    // Stateless singleton listener. On a plain row tap only the MORE row acts, by opening the
    // concern list. Post rows react through child clicks instead.
    private object ItemClickHandler : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
            // 判断是否是更多
            if (adapter!!.getItemViewType(i) == CircleAdapter.ViewType.MORE.value) {
                ActivityUtils.startActivity(MyConcernActivity::class.java)
            }
        }
    }

    // Singleton row that showItems inserts into the list. It holds no data, only the fixed item
    // type the adapter sees for that row.
    private object HeaderEntity : MultiItemEntity {
        override fun getItemType(): Int {
            return 4
        }
    }

    // The toolbar photo icon opens the publish screen with request code 0, and its result comes
    // back through onActivityResult.
    override fun lazyLoad() {
        (activity as AppCompatActivity).setSupportActionBar(toolbar.toolbar)
        toolbar.setText("陪友圈")
        toolbar.setIcon(R.drawable.ic_photo)
        toolbar.setBackVisible(false)
        toolbar.imageMenu!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivityForResult(Intent(context, PublishDynamicActivity::class.java), 0)
            }
        })
        // The dialog must exist before showLoading or the failed-location branch of onRefresh
        // runs, because both use it with !!.
        loadingDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        // Cached once here, and this is the value currentUserId reports to the presenter.
        userId = DataManager.getUserId()
        // Loading starts here only when both city and province are cached. Otherwise the first
        // location fix (onRefresh) issues it.
        if (DataManager.getCity().isNotEmpty() && DataManager.getProvince().isNotEmpty()) {
            showLoading()
            presenter.refresh()
            firstLoad = false
        } else {
            // This fragment becomes the location listener, and onRefresh unregisters it after the
            // first non-null fix.
            LocationService.set_running(true)
            LocationService.setRefreshListener(this)
        }

        recycler_view.layoutManager = GridLayoutManager(context, 6)
        recycler_view.adapter = circleAdapter

        // Load-more fires only on an explicit pull up, not automatically when the list reaches its
        // end.
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Hides the error panel that showMessage may have left visible, then restarts from
                // page 1 so the next showItems replaces the list.
                if (state_layout.visibility == View.VISIBLE) {
                    state_layout.visibility = View.GONE
                }
                page = 1
                presenter.refresh()
            }
        })
        refresh_layout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Increments before the request, so the first load-more asks for page 2. A
                // pull-to-refresh or showItems sets it back to 1.
                page++
                presenter.loadPage(page)
            }
        })

        // Long press acts only on Dynamic rows owned by the logged-in user. Other Dynamic rows
        // still consume the press by returning true, and non-Dynamic rows return false.
        circleAdapter.onItemClickListener = ItemClickHandler
        circleAdapter.onItemLongClickListener = object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
                val dynamic: Dynamic = adapter!!.getItem(position) as? Dynamic ?: return false
                val userId = dynamic.userId
                val loginUserId = DataManager.getUserId()
                if (userId == loginUserId) {
                    // removeDeletedItem() later removes the row at this stored position.
                    removePosition = position
                    val list = ArrayList<String>()
                    list.add("删除")
                    // A new sheet is built on each qualifying long press, and the field keeps only
                    // the latest one.
                    actionSheet = ActionSheet(context)
                    actionSheet!!.setCancelText("取消")
                    actionSheet!!.setItems(list)
                    actionSheet!!.setTouchOutsideCancelable(true)
                    actionSheet!!.setOnItemClickListener(object : ActionSheet.OnItemClickListener {
                        override fun onItemClick(index: Int) {
                            if (index == 0) {//删除动态
                                // The captured dynamic's id, not removePosition, decides what the
                                // presenter deletes.
                                val dynamicId = dynamic.id!!
                                presenter.deleteDynamic(dynamicId)
                            }
                        }
                    })
                    actionSheet!!.showSheet()
                }
                return true
            }
        }

        circleAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val viewType = adapter.getItemViewType(position)
                when (viewType) {
                /*更多*/
                    CircleAdapter.ViewType.MORE.value -> {
                    }
                /*动态*/
                    CircleAdapter.ViewType.DYNAMIC.value -> {
                        val id = view.id
                        when (id) {
                            R.id.layout_favor -> { //点赞
                                val dynamic = adapter.getItem(position) as Dynamic
                                // This id is what likedDynamicId later reports to the presenter.
                                selectedDynamicId = dynamic.id!!
                                pendingAdapter = adapter as CircleAdapter
                                clickedPosition = position
                                // pendingAdapter and clickedPosition must be set before this call,
                                // because incrementLikeCount() reads both with !! to bump that row's count.
                                presenter.likeDynamic()
                            }
                            // Opening the detail screen from the comment area and from the item
                            // body both pass only the post id.
                            R.id.layout_comment -> { //评论
                                val dynamic = adapter.getItem(position) as Dynamic
                                val intent = Intent(activity, DynamicDetailActivity::class.java)
                                intent.putExtra(DynamicDetailActivity.dynamicIdKey, dynamic.id)
                                ActivityUtils.startActivity(intent)
                            }
                            R.id.constrain_circle_item -> {//进入动态详情
                                val dynamic = adapter.getItem(position) as Dynamic
                                val intent = Intent(activity, DynamicDetailActivity::class.java)
                                intent.putExtra(DynamicDetailActivity.dynamicIdKey, dynamic.id)
                                ActivityUtils.startActivity(intent)
                            }
                        /*关注*/
                            R.id.btn_concern -> {
                                val dynamic = adapter.getItem(position) as Dynamic
                                // The button's selected state, not attentionType, decides whether
                                // this tap follows or unfollows.
                                val btn = adapter.getViewByPosition(recycler_view, position, R.id.btn_concern)!!
                                if (btn.isSelected) {//取消关注
                                    // Both branches skip posts by the logged-in user, comparing
                                    // ids as strings. They flip the button and attentionType
                                    // locally before asking the presenter.
                                    if (DataManager.getUserId().toString() != dynamic.userId.toString()) {
                                        btn.isSelected = false
                                        dynamic.attentionType = 1
                                        presenter.unfollowUser(dynamic.userId.toString())
                                    }
                                } else {//关注
                                    if (DataManager.getUserId().toString() != dynamic.userId.toString()) {
                                        btn.isSelected = true
                                        dynamic.attentionType = 0
                                        presenter.followUser(dynamic.userId.toString())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

            }

            // Every scroll event pauses the current video when its state equals 2. Exceptions from
            // the player are only printed.
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                try {
                    if (circleAdapter.currentVideoPlayer != null && circleAdapter.currentVideoPlayer!!.currentState == 2) {
                        circleAdapter.currentVideoPlayer!!.onVideoPause()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onClick(v: View?) {

    }

    // Removes whatever row sits at removePosition, the index stored by the most recent long press
    // on the user's own post.
    override fun removeDeletedItem() {
        circleAdapter.remove(removePosition)
        circleAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        // Requires lazyLoad to have created the dialog.
        loadingDialog!!.setTitleText(resources.getString(R.string.hint_loading))!!.show()
    }

    override fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * 展示错误信息
     *
     * @param msg
     */
    override fun showMessage(msg: String) {
        // Treats any message as an error state: it hides the list, shows a toast and reveals the
        // retry panel. Retry hides the panel, shows the loading dialog and refreshes again.
        // Exceptions are printed and swallowed.
        try {
            refresh_layout.visibility = View.GONE
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            circleAdapter.notifyDataSetChanged()
            ToastUtils.showShort(msg)
            state_layout.visibility = View.VISIBLE
            try_agin_text.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    state_layout.visibility = View.GONE
                    showLoading()
                    presenter.refresh()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun finishRefreshing() {
        // Ends whichever of refresh or load-more is running.
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    /**
     * 回调
     *
     * @param requestCode 请求码
     * @param data        数据
     */
    override fun onRefresh(requestCode: Int, data: Any?) {
        // Only code 0, the location callback, is handled. A null location keeps the listener
        // registered and reuses the loading dialog to show the failure text, so a later fix can
        // still start the load.
        when (requestCode) {
            0 -> { // 定位回调
                val location = data as BDLocation?
                if (location != null) {
                    LocationService.set_running(false)
                    LocationService.setRefreshListener(null)
                    Logger.e("陪友圈获取定位：" + location.address.address)
                    presenter.refresh()
                } else {
                    loadingDialog!!
                            .setTitleText(resources.getString(R.string.hint_not_obtain_location_info))
                            .show()
                }
            }
        }
    }

    /**
     * 恢复
     */
    override fun onResume() {
        super.onResume()
        // Resumes playback together with the fragment. onPause below does the opposite.
        if (circleAdapter.currentVideoPlayer != null) {
            circleAdapter.currentVideoPlayer!!.onVideoResume()
        }
    }

    /**
     * 暂停
     */
    override fun onPause() {
        super.onPause()
        if (circleAdapter.currentVideoPlayer != null) {
            circleAdapter.currentVideoPlayer!!.onVideoPause()
        }
    }

    /**
     * 显示隐藏
     *
     * @param isVisibleToUser
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Pauses the video when the page is hidden, for example by switching tabs, and resumes it
        // when shown again.
        if (isVisibleToUser) {
            if (circleAdapter.currentVideoPlayer != null) {
                circleAdapter.currentVideoPlayer!!.onVideoResume()
            }
        } else {
            if (circleAdapter.currentVideoPlayer != null) {
                circleAdapter.currentVideoPlayer!!.onVideoPause()
            }
        }

    }

    /**
     * 退出全屏播放
     */
    fun exitFullWindow(): Boolean {
        // Returns true only when a fullscreen player existed and its fullscreen button was clicked
        // to leave it.
        if (circleAdapter.currentVideoPlayer != null && circleAdapter.currentVideoPlayer!!.fullWindowPlayer != null) {
            circleAdapter.currentVideoPlayer!!.fullWindowPlayer.fullscreenButton.performClick()
            return true
        }
        return false
    }

    override fun incrementLikeCount() {
        // Throws if incrementLikeCount() runs before any favor tap, since clickedPosition is still null.
        val dynamic = pendingAdapter!!.getItem(clickedPosition!!) as Dynamic
        // A null count is read as 0, so null becomes 1 and 5 becomes 6. Only the local item
        // changes before the redraw.
        dynamic.goodNum = (dynamic.goodNum ?: 0) + 1
        circleAdapter.notifyDataSetChanged()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image picks store the Matisse paths. Otherwise, a result whose result code equals
        // requestCodeRefresh and whose isRefresh extra is true starts an animated refresh.
        if (requestCode == CircleFragment.pickImageRequestCode && resultCode == Activity.RESULT_OK) {
            selectedPaths = Matisse.obtainPathResult(data)
            Logger.e("Matisse = mSelected: " + selectedPaths)
        } else if (resultCode == requestCodeRefresh && data != null && data.getBooleanExtra("isRefresh", false)) {
            refresh_layout.autoRefresh()
        }
    }

    // Reports the id cached in lazyLoad rather than reading DataManager again.
    override val currentUserId: Int
        get() = userId

    override val likedDynamicId: Int
        get() = selectedDynamicId

    /**
     * 展示列表数据
     *
     * @param data 数据
     */
    override fun showItems(data: List<out MultiItemEntity>) {
        refresh_layout.visibility = View.VISIBLE
        hideLoading()
        refresh_layout.finishRefresh()
        // Splits the page. Items of type 1 are cast to Concerned and go to the adapter's concern
        // list, and the rest become rows. Types [1, 2, 1, 3] give a concern list of two and rows
        // [2, header, 3].
        val tempData = ArrayList<Any>()
        val data1 = ArrayList<Any>()
        val indexs = ArrayList<Int>()
        tempData.addAll(data)
        val concernList: ArrayList<Concerned> = ArrayList()

        for (i in tempData.indices) {
            if ((tempData[i] as MultiItemEntity).itemType != 1) {
                data1.add(tempData[i])
            } else {
                concernList.add(tempData[i] as Concerned)
                indexs.add(i)
            }
        }

        val headerEntity = HeaderEntity
        circleAdapter.setConcernedList(concernList)
        // Index 1 puts the header after the first non-concern item. With no such item, it goes
        // at index 0.
        data1.add(minOf(1, data1.size), headerEntity)
        circleAdapter.setNewData(data1 as List<MultiItemEntity>)
        // Resets paging so the next load-more requests page 2.
        page = 1

        // The size check counts the whole page, concern items included, so 8 posts plus 2 concerns
        // count as 10.
        if (data.size < 10) { //当前list大小小于10，没有更多数据
            hasMore = false
        }

    }

    /**
     * 加载更多列表数据
     *
     * @param data 数据
     */
    override fun appendItems(data: List<out MultiItemEntity>) {
        // Rows are appended after the existing ones. An empty page turns load-more off, while a
        // short non-empty page leaves it on.
        refresh_layout.finishLoadMore()
        circleAdapter.addData(data)
        circleAdapter.notifyDataSetChanged()
        loadingMore = false
        if (data.size <= 0) {
            refresh_layout.setEnableLoadMore(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Compared with the result code in onActivityResult to decide on a refresh.
    private val requestCodeRefresh = 10000
    private var selectedPaths: List<String>? = null
    private var actionSheet: ActionSheet? = null
    // Created with this fragment as its view, so the presenter calls back into the methods above.
    private val presenter: CircleListContract.Presenter = CirclePresenter2(this)
    override fun getPresenter() = presenter
    // The adapter owns currentVideoPlayer, which the scroll, lifecycle and fullscreen methods all
    // act on.
    private val circleAdapter = CircleAdapter(this)
    private var loadingMore: Boolean = false
    // Stays null until a favor tap, and incrementLikeCount() depends on it.
    private var clickedPosition: Int? = null
    private var pendingAdapter: CircleAdapter? = null
    // Set on each favor tap and read by the presenter through likedDynamicId.
    private var selectedDynamicId: Int = 0
    // The page number last requested, which both refresh and showItems set to 1.
    private var page: Int = 1 // 页数
    private var userId: Int = 0
    private var loadingDialog: SweetAlertDialog? = null
    private var hasMore = true
    private var firstLoad = true

    // Set on each long press of the user's own post and consumed by removeDeletedItem.
    private var removePosition: Int = 0

    companion object {
        /**
         * Request code that onActivityResult matches in order to take Matisse image paths.
         */
        private var pickImageRequestCode = 291
        /**
         * Creates the fragment with no arguments. All its setup happens in lazyLoad.
         */
        fun newInstance(): CircleFragment {
            return CircleFragment();
        }
    }
}
