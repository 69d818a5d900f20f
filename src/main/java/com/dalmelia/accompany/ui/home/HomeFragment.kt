/*
 * Shows the home task list, which is loaded only after a location fix arrives. lazyLoad sets up
 * the toolbar, loading dialog, adapter and search dialog, then starts LocationService with this
 * fragment as its refresh listener and arms a 10-second timeout. When onRefresh receives a
 * BDLocation, it stops the service and asks the presenter to upload the location and load home
 * data. The RankView callbacks then either fill the list through showRanks or show a retry layout
 * through showMessage, and the retry restarts the same location cycle. Later resumes, EventBus
 * messages and item taps lead to reloads or to the task detail screen.
 */
package com.dalmelia.accompany.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import cn.pedant.SweetAlert.SweetAlertDialog
import com.baidu.location.BDLocation
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseFragment
import com.dalmelia.accompany.entity.HomeMultiEntity
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.service.LocationService
import com.dalmelia.accompany.ui.search.SearchActivity
import com.dalmelia.accompany.ui.taskdetail.TaskDetailActivity
import com.dalmelia.accompany.ui.widget.SearchDialog
import com.dalmelia.accompany.ui.widget.SearchToolbar
import com.dalmelia.accompany.util.RecyclerDivider
import com.dalmelia.accompany.util.MainHandler
import com.dalmelia.accompany.util.ImageUtils2
import com.dalmelia.accompany.vo.HotSearchEntity
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.entity.EventBusMessage
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.map.util.MapUtils
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 * Acts as the view of the HomePresenter held in presenter, and as the Base_IRefreshListener
 * through which LocationService delivers fixes to onRefresh.
 */
class HomeFragment : BaseFragment(), RankContract.RankView, Base_IRefreshListener {

    /**
     * Built in lazyLoad with the ten hot-search entries as its arguments.
     */
    private var searchDialog: SearchDialog? = null
    //是否需要刷新界面，在界面显示出来后才需要刷新定位和重新加载数据
    private var needRefresh = false
    /**
     * Assigned only in lazyLoad, so the click listener and showRanks need lazyLoad to have run
     * first, or the access throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: HomeAdapter
    //作为页码
    private var userId = 0
    /**
     * Set by onRefresh, and checked for null by the 10-second timeout to decide whether location
     * failed.
     */
    private var location: BDLocation? = null
    /**
     * Stays null until lazyLoad. showLoading copes with that through its catch, and hideLoading
     * through its null check.
     */
    private var loadingDialog: SweetAlertDialog? = null
    private var locationRequested: Boolean = false
    /**
     * Stamped by each onResume that schedules a location restart. Its initial 0 lets a
     * notification arriving before any resume pass the 3-second check in recive.
     */
    private var lastEventTime: Long = 0
    /**
     * Created when the fragment is constructed, so it exists before lazyLoad; onDestroy disposes
     * it.
     */
    private val presenter: RankContract.RankPresenter = HomePresenter(this)

    /**
     * Builds ten placeholder entries labelled with the fourth power of the index; for example i =
     * 3 gives "item - 81" and i = 9 gives "item - 6561".
     */
    private fun createHotSearchList(): MutableList<HotSearchEntity> {
        val mutableListOf = mutableListOf<HotSearchEntity>()
        for (i in 0..9) {
            val hotSearchEntity = HotSearchEntity("item - ${i * i * i * i}")
            mutableListOf.add(hotSearchEntity)
        }
        return mutableListOf
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * The dialog has to be created before showLoading is called. Setting needRefresh here is what
     * lets later onResume calls restart location.
     */
    override fun lazyLoad() {
        toolbar.setBackgroundResource(R.color.colorPrimaryDark)
        toolbar.setRightIcon(R.drawable.ic_map_location)
        toolbar.setHihtText(resources.getString(R.string.hint_search_main))

        loadingDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        showLoading()
        // From here on, each location fix from the service arrives in onRefresh.
        LocationService.setRunning(true)
        LocationService.setRefreshListener(this)
        needRefresh = true
        userId = DataManager.getUserId()
        try {
            // After 10000 ms, if the fragment is still added and no fix has arrived, it stops the
            // service, hides the list and shows the error layout. The isAdded check keeps
            // resources from being read on a detached fragment, and a missing handler makes the ?.
            // call skip scheduling.
            val mainHandler = MainHandler.getInstance()
            mainHandler?.postDelayed({
                if (this@HomeFragment.isAdded) {
                    if (this@HomeFragment.location == null) {
                        recycler_view.visibility = View.GONE
                        this@HomeFragment.hideLoading()
                        LocationService.setRunning(false)
                        LocationService.setRefreshListener(null)
                        // The toast is shown, and showMessage also shows the retry layout, so the
                        // user gets both.
                        ToastUtils.showShort(this.context!!.resources.getString(R.string.hint_not_obtain_location_info))
                        this@HomeFragment.showMessage(this.context!!.resources.getString(R.string.hint_not_obtain_location_info))
                    }
                }
            }, 10000)
        } catch (e: Exception) {

        }

        recycler_view.layoutManager = LinearLayoutManager(this.context)
        recycler_view.addItemDecoration(RecyclerDivider())
        mAdapter = HomeAdapter(this.childFragmentManager, this, this)

        recycler_view.adapter = mAdapter
        mAdapter.bindToRecyclerView(recycler_view)
        // The adapter shows this empty layout whenever its data list is empty.
        val inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_empty, recycler_view, false)
        mAdapter.setEmptyView(inflate)
        searchDialog = SearchDialog()
        val bundle = Bundle()
        // The list is cast to Serializable so it can be stored in the Bundle.
        bundle.putSerializable(SearchDialog.hotSearchKey, createHotSearchList() as Serializable)
        searchDialog!!.arguments = bundle

        // Only NEARBY and ONGOING_TASK rows open the detail screen; clicks on other view types do
        // nothing.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val type = adapter.getItemViewType(position)
            if (type == HomeAdapter.ViewType.NEARBY.value || type == HomeAdapter.ViewType.ONGOING_TASK.value) {
                val homeMultiEntity = adapter.getItem(position) as HomeMultiEntity?
                homeMultiEntity?.let {
                    val task = homeMultiEntity.task!!
                    // Both ids are compared as strings. A task owned by the current user is marked
                    // isFromReceiver = false, and any other task true.
                    if (task.userId.toString() == DataManager.getUserId().toString()) {
                        task.isFromReceiver = false
                    } else {
                        task.isFromReceiver = true
                    }
                    val taskDetailInfo = TaskDetailInfo()
                    taskDetailInfo.id = task.id.toString()
                    taskDetailInfo.satate = task.satate
                    taskDetailInfo.isFromReceiver = task.isFromReceiver
                    taskDetailInfo.userId = task.userId
                    taskDetailInfo.latitude = task.latitude
                    taskDetailInfo.longitude = task.longitude
                    // For ongoing tasks the distance is recomputed from the stored DataManager
                    // coordinates to the task's coordinates, and the !! calls throw if the task
                    // has none. Nearby rows reuse task.distance.
                    if (adapter.getItemViewType(position) == HomeAdapter.ViewType.ONGOING_TASK.value) {
                        val calculateDistance = MapUtils.calculateDistance(DataManager.getLatitude().toDouble(), DataManager.getLongitude().toDouble(), taskDetailInfo.latitude!!.toDouble(), taskDetailInfo.longitude!!.toDouble())
                        Logger.e("百度地图计算距离：$calculateDistance")
                        taskDetailInfo.distance = calculateDistance
                    } else {
                        taskDetailInfo.distance = task.distance
                    }
                    val intent = Intent(this@HomeFragment.context, TaskDetailActivity::class.java)
                    // The info is passed as a Parcelable under the key "taskDetailInfo".
                    intent.putExtra("taskDetailInfo", taskDetailInfo as Parcelable)
                    Logger.e("传递任务数据：${taskDetailInfo.toString()}")
                    this@HomeFragment.startActivity(intent)
                }
            }
        }
        toolbar.setOnSearchViewClickListener(object : SearchToolbar.SearchViewClickListener {
            override fun onSearchViewClick() {
                ImageUtils2.startActivity(this@HomeFragment, SearchActivity::class.java)
            }


        })


        // Pairs with the unregister call in onDestroy; recive runs on the main thread.
        EventBus.getDefault().register(this)
    }

    /**
     * Returns the same presenter as getPresenter, typed as Any.
     */
    fun getPresenterProxy(): Any {
        return presenter
    }

    override fun getPresenter(): RankContract.RankPresenter {
        return presenter
    }

    override fun getUserId(): Int {
        return userId
    }

    /**
     * A null dialog or context only prints a stack trace; it is never thrown.
     */
    fun showLoading() {
        try {
            loadingDialog!!.setTitleText(this.context!!.resources.getString(R.string.hint_loading)).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showMessage(message: String) {
        // Clears the flag that isLoading reports, so after an error isLoading is false until
        // setLoading(true) is called again.
        setLoading(false)
        try {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            // The retry handler hides this layout and restarts location the way lazyLoad does, so
            // the next fix goes through onRefresh again.
            state_layout.visibility = View.VISIBLE
            try_agin_text.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    state_layout.visibility = View.GONE
                    this@HomeFragment.showLoading()
                    LocationService.setRunning(true)
                    LocationService.setRefreshListener(this@HomeFragment)
                }
            })
            recycler_view.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    override fun setLoading(refreshing: Boolean) {
        this.locationRequested = refreshing
    }

    /**
     * isLoading reports the last value passed to setLoading, not whether more pages exist.
     */
    override fun isLoading(): Boolean {
        return locationRequested
    }

    /**
     * Makes the list visible again after showMessage or the timeout hid it, and replaces all
     * adapter data. Load-more is switched off when the data does not fill a page.
     */
    override fun showRanks(data: List<HomeMultiEntity>) {
        recycler_view.visibility = View.VISIBLE
        needRefresh = true
        if (mAdapter != null) {
            Logger.e("data: $data")
            mAdapter.setNewData(data)
            mAdapter.disableLoadMoreIfNotFullPage()
        }
    }

    /**
     * @describe 监听位置更新
     */
    override fun onRefresh(messageType: Int, obj: Any?) {
        // Only messageType 0 carries a location; any other type returns without effect.
        when (messageType) {
            0 -> {
                obj?.let {
                    // The first non-null fix stops the service and detaches the listener, so each
                    // location request leads to exactly one uploadLocation plus loadHomeData.
                    this.location = obj as BDLocation
                    location?.let {
                        LocationService.setRunning(false)
                        LocationService.setRefreshListener(null)
                        presenter.uploadLocation()
                        presenter.loadHomeData()
                    } ?: run {
                        ToastUtils.showShort(resources.getString(R.string.hint_not_obtain_location_info))
                        if (loadingDialog != null) {
                            loadingDialog!!.dismiss()
                        }
                    }
                } ?: run {
                    ToastUtils.showShort(resources.getString(R.string.hint_not_obtain_location_info))
                    showMessage(resources.getString(R.string.hint_not_obtain_location_info))
                }
            }
            else -> {
                return
            }
        }
    }

    /**
     * The restart runs 300 ms later and only if the fragment is still resumed, so pausing quickly
     * skips it.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            Handler().postDelayed({
                if (isResumed) {
                    LocationService.setRunning(true)
                    LocationService.setRefreshListener(this)
                }
            }, 300)
            lastEventTime = System.currentTimeMillis()

        }
    }

    /**
     * Task notifications are throttled against lastEventTime. Add-task-time and agree-open
     * messages always reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recive(message: EventBusMessage) {
        //距上次onResume超过3秒才刷新
        if (message.messageType == EventBusMessage.MESSAGE_TYPE.TASK_MESSAGE_NOTIFACTION_MESSAGE.value) {
            // onResume restarts location updates, and the fix they deliver triggers loadHomeData
            // through onRefresh, so a notification within 3000 ms of a resume would only load the
            // same list twice.
            if (System.currentTimeMillis() - lastEventTime > 1000 * 3) {
                presenter.loadHomeData()
            }
        }
        else if (message.messageType == EventBusMessage.MESSAGE_TYPE.ADD_TASK_TIME_SUCCESS.value) {
            presenter.loadHomeData()

        } else if (message.messageType == EventBusMessage.MESSAGE_TYPE.AGREE_OPEN_TASK.value) {
            presenter.loadHomeData()
        }
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Home requests still running must not answer a closed fragment.
        presenter.dispose()
        super.onDestroy()
    }

    /**
     * Stops location delivery once the views are gone, so onRefresh no longer touches
     * recycler_view or state_layout after that.
     */
    override fun onDestroyView() {
        LocationService.setRunning(false)
        LocationService.setRefreshListener(null)
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments; the fragment reads its user id from DataManager in lazyLoad.
         */
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

}
