/*
 * Drives a multi-type list with three row kinds: one filter row, a header row and task rows.
 * Binding the filter row rebuilds a FilterBar with three tabs. Selecting a tab wires that tab's
 * FilterContent back to this adapter, so a refresh with action 0 first refreshes the bar's
 * contents and then is forwarded to the listener given to the constructor. Task rows fill in text,
 * avatar, VIP badge, labels, rating and rank labels, and open TaskDetailActivity when tapped. Call
 * setTabTitles before the filter row binds to replace the default tab titles.
 */
package com.dalmelia.accompany.ui.categorydetail

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Task
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.ui.taskdetail.TaskDetailActivity
import com.dalmelia.accompany.ui.widget.BaseLabelView
import com.dalmelia.accompany.ui.widget.BaseTabView
import com.dalmelia.accompany.ui.widget.Base_RankLabelView
import com.dalmelia.accompany.ui.widget.CrownSexHeadView
import com.dalmelia.accompany.ui.widget.FilterBar
import com.dalmelia.accompany.ui.widget.FilterContent
import com.dalmelia.accompany.ui.widget.LabelView
import com.dalmelia.accompany.ui.widget.FilterTabView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.accompany.vo.Category
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.base_module.utils.DateUtils

/**
 * Acts both as the list adapter and as the refresh listener for the filter contents it creates in
 * initFilterBar.
 */
class CategoryDetailAdapter(iRefreshListener: Base_IRefreshListener) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList<MultiItemEntity>())
        , Base_IRefreshListener {

    /**
     * Any actionId other than 0 is ignored. The filterBar!! call assumes the filter row has
     * already been bound, because filterBar is only assigned in initFilterBar.
     */
    override fun onRefresh(actionId: Int, obj: Any?) {
        if (actionId == 0) {
            filterBar!!.refreshContents()
            if (refreshListener != null) {
                refreshListener.onRefresh(0, obj)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        bindItemView(helper, item)
    }

    /**
     * Each item's itemType must equal one of these values so that the adapter can pick the layout
     * registered in init and the branch in bindItemView.
     */
    enum class ViewType(val value: Int) {
        TOP_OPTION(1),
        HEADER(2),
        CONTENT(3)
    }

    /**
     * Readable from outside but assigned only here, each time the filter row is bound.
     */
    var filterBar: FilterBar<String>? = null
        private set

    /**
     * Stays null until setTabTitles is called. If it is still null when the filter row binds,
     * three default titles are filled in. Indices 0 to 2 are read, so a list passed in needs at
     * least three entries.
     */
    private var tabTitles: ArrayList<String>? = null

    private val refreshListener: Base_IRefreshListener

    /**
     * The getter builds a fresh list on every access, so each rebuild of the filter bar gets its
     * own copy. The list order is the order of the items in the first tab.
     */
    private val onlineStatusOptions: List<String>
        get() {
            val list = ArrayList<String>()
            list.add("线上")
            list.add("线下")
            list.add("综合")
            return list
        }

    private val sexOptions: List<String>
        get() {
            val list = ArrayList<String>()
            list.add("男")
            list.add("女")
            list.add("ALL")
            return list
        }

    private val sortOptions: List<String>
        get() {
            val list = ArrayList<String>()
            list.add("升序")
            list.add("降序")
            list.add("距离")
            return list
        }

    /**
     * Registers one layout for each ViewType value.
     */
    init {
        this.refreshListener = iRefreshListener
        addItemType(ViewType.TOP_OPTION.value, R.layout.layout_top_option) //筛选数据
        addItemType(ViewType.HEADER.value, R.layout.layout_title_nearby)
        addItemType(ViewType.CONTENT.value, R.layout.item_category_detail)
    }

    fun setTabTitles(tabTitile: ArrayList<String>) {
        tabTitles = tabTitile
    }

    ///////////////////////////////////////////////////////////////////////////
    // 绑定视图
    ///////////////////////////////////////////////////////////////////////////
    protected fun bindItemView(helper: BaseViewHolder, item: MultiItemEntity?) {
        // The header row has a static layout and needs no per-item binding.
        when (helper.itemViewType) {
            CategoryDetailAdapter.ViewType.TOP_OPTION.value -> initFilterBar(helper)

            CategoryDetailAdapter.ViewType.HEADER.value -> {
            }
              CategoryDetailAdapter.ViewType.CONTENT.value -> {
                  // Rows of type CONTENT must hold Task objects, and releaseTime must be non-null
                  // for the date line.
                  var task : Task = item as Task
                  helper.setText(R.id.text_title,task.nickname)
                          .setText(R.id.textView23,task.title)
                          .setText(R.id.textView28,"￥："+task.price+"/小时")
                          .setText(R.id.textView29, DateUtils.getStandardDate(task.releaseTime!!))
                          .setText(R.id.text_distance,"${task.distance_2}")
                  var crownSexHeadView : CrownSexHeadView = helper.getView(R.id.head_view)
                  crownSexHeadView.setSex(task.sex)
                  var imageView: ImageView = crownSexHeadView.imageHead!!
                  ImageLoader.loadImage(imageView, task.avatar)
                  //用户等级
                  var vipType :Int= task.vipType
                  var vipLevelView:VipLevelView = helper.getView(R.id.view_vip) as VipLevelView
                  // vipType 0 shows userlevel, while 1 and 2 show hgId. Only 2 makes the diamond
                  // icon visible. Any other value leaves the VIP view and the diamond icon
                  // unchanged.
                  when (vipType){
                      //普通
                      0 -> {
                          vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                          vipLevelView.setText(task.userlevel)
                          //钻石标志
                          (helper.getView(R.id.image_diamond) as ImageView).visibility = View.GONE
                      }
                      //白金
                      1 -> {
                          vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                          vipLevelView.setText(task.hgId)
                          //钻石标志
                          (helper.getView(R.id.image_diamond) as ImageView).visibility = View.GONE
                      }
                      //钻石
                      2 -> {
                          vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                          vipLevelView.setText(task.hgId)
                          //钻石标志
                          (helper.getView(R.id.image_diamond) as ImageView).visibility = View.VISIBLE
                      }
                  }
                  //标签
                  var labelView : BaseLabelView = helper.getView(R.id.label_view)
                  //线上线下
                  var labelView_taksType : LabelView = helper.getView(R.id.label_view_taks_type)
                  // Only isonline == 1 gets the offline text and colour. Any other value,
                  // including 0, gets the online pair.
                  if(task.isonline == 1){
                      labelView_taksType.setText("线下")
                      labelView_taksType.setBgColor(mContext.getResources().getColor(R.color.color_offline_labview))
                  }else{
                      labelView_taksType.setText("线上")
                      labelView_taksType.setBgColor(mContext.getResources().getColor(R.color.color_online_labview))
                  }
                  // At most three label names are shown. For example, five categories yield the
                  // first three names. A null list leaves the label view unchanged.
                  val labelList : List<Category>?  = task.list
                  if(labelList != null){
                      val list = ArrayList<String>()
                      val count =  labelList.size
                      for(i in 0 until count){
                          if(list.size<3){
                              list.add(labelList[i].hgName.toString())
                          }
                      }
                      labelView.setLabels(list)
                  }
                  //星级
                  var ratingBar : RatingBar = helper.getView(R.id.ratingBar3)
                  // starLevel is converted to a float so it can be used as the bar's rating.
                  ratingBar.rating = task.starLevel.toFloat()
                  //点击事件
                  var layout : ConstraintLayout = helper.getView(R.id.constrain_item)
                  layout.setOnClickListener(
                          object :View.OnClickListener{
                              override fun onClick(v: View) {
                                  //列表跳转到任务详情
                                  var taskDetailInfo : TaskDetailInfo = TaskDetailInfo()
                                  taskDetailInfo.id = task.id.toString()
                                  taskDetailInfo.satate = task.satate
                                  taskDetailInfo.isFromReceiver = task.isFromReceiver
                                  taskDetailInfo.userId = task.userId
                                  taskDetailInfo.latitude = task.latitude
                                  taskDetailInfo.longitude = task.longitude
                                  taskDetailInfo.distance = task.distance
                                  // This overrides the isFromReceiver value copied just above. It
                                  // is false when the task belongs to the logged-in user and true
                                  // otherwise. Both ids are compared as strings, so their
                                  // underlying types need not match.
                                  if(task.userId.toString() == DataManager.getUserId().toString()){
                                      taskDetailInfo.isFromReceiver = false
                                  }else{
                                      taskDetailInfo.isFromReceiver = true
                                  }
                                  var intent : Intent = Intent(mContext, TaskDetailActivity::class.java)
                                  intent.putExtra("taskDetailInfo", taskDetailInfo)
                                  mContext.startActivity(intent)
                              }
                          }
                  )
                  //热榜排行数据
                  val rankLableView : Base_RankLabelView = helper.getView(R.id.hot_rank_lable)
                  // Rank label visibility is updated only when the task carries a map. Otherwise
                  // the view keeps whatever it showed before.
                  if(task.map != null) {
                      val hotForNation = task.map!!.hotForNation
                      val hotForProvince = task.map!!.hotForProvince
                      val hotForCity = task.map!!.hotForCity
                      rankLableView.setLabelVisibility(hotForNation, hotForProvince, hotForCity, task.map!!.hotForRich)
                  }
              }
        }
    }


    /**
     * Rebuilds the whole bar each time the filter row is bound. The three tabs use title indices
     * 0, 1 and 2, matching the online-status, sex and sort option lists.
     */
    private fun initFilterBar(holder: BaseViewHolder) {
        if (tabTitles == null) {
            tabTitles = java.util.ArrayList<String>()
            tabTitles!!.add("模式")
            tabTitles!!.add("性别")
            tabTitles!!.add("价格区间")
        }
        ///////////////////////////////////////////////////////////////////////////
        // 添加筛选按钮
        ///////////////////////////////////////////////////////////////////////////
        filterBar = holder.getView(R.id.filter_bar)

        // Contents, tabs and child views are cleared first so that rebinding the same row does not
        // stack duplicate tabs.
        filterBar!!.clearContents()
        filterBar!!.clearTabs()
        filterBar!!.removeAllViews()

        val onlineTab = FilterTabView<String>(this.mContext, tabTitles!![0])
        onlineTab.items = onlineStatusOptions

        val sexTab = FilterTabView<String>(this.mContext, tabTitles!![1])
        sexTab.items = sexOptions

        val sortTab = FilterTabView<String>(this.mContext, tabTitles!![2])
        sortTab.items = sortOptions

        filterBar!!.addTab(onlineTab)
        filterBar!!.addTab(sexTab)
        filterBar!!.addTab(sortTab)

        // Runs after all three tabs are added so that the layout covers every tab.
        filterBar!!.layoutTabs()

        filterBar!!.setOnTabSelectListener(object : BaseTabView.OnTabSelectListener {
            override fun onTabSelected(tab: BaseTabView, index: Int) {
                // The tab and its content share an index in contentList. The cast requires the
                // content at that index to be a FilterContent. Registering this adapter routes
                // that content's refreshes into onRefresh above.
                val tabContent = filterBar!!.contentList.get(index) as FilterContent
                tabContent.setRefreshListener(this@CategoryDetailAdapter)
            }
        })
    }
}
