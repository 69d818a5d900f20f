/*
 * Binds the home list, where each entity's item type picks one of five row layouts. These are the
 * category grid, an ongoing task, the nearby-section title, a nearby task and an empty-list hint.
 * The category row shares one PageGridView reference with initCategoryView. That grid is set up
 * once per holder and only given new data on later binds. The task rows fill avatar, VIP level,
 * timer, labels, hot-rank labels and star rating from the entity's task.
 */
package com.dalmelia.accompany.ui.home

import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmevia.widget.HotRankView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.HomeMultiEntity
import com.dalmelia.accompany.ui.widget.BaseLabelView
import com.dalmelia.accompany.ui.widget.Base_RankLabelView
import com.dalmelia.accompany.ui.widget.CrownSexHeadView
import com.dalmelia.accompany.ui.widget.LabelView
import com.dalmelia.accompany.ui.widget.PageGridView
import com.dalmelia.accompany.ui.widget.TimerTaskTextView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.base_module.utils.DateUtils

import java.util.ArrayList

class HomeAdapter(private val fragmentManager: FragmentManager // fragment管理器
                  , private val view: RankContract.RankView, private val fragment: HomeFragment
) : BaseMultiItemQuickAdapter<HomeMultiEntity, BaseViewHolder>(ArrayList()) {
    /**
     * Grid from the holder that last set up the category row; compared by identity in convertItem
     * to decide whether set-up must run again.
     */
    private var categoryGridView: PageGridView? = null

    /**
     * Each value is the item-type key that entities must report so the multi-item base adapter can
     * pick the layout registered for it in init.
     */
    enum class ViewType(v: Int) {
        CATEGORY(1),
        ONGOING_TASK(2),
        TITLE_NEARBY(5),
        NEARBY(6),
        NO_TASK(7);

        val value: Int

        init {
            value = v
        }
    }

    /**
     * Registers one layout per item type; an entity whose type has no entry here has no layout to
     * inflate.
     */
    init {
        addItemType(ViewType.CATEGORY.value, R.layout.layout_category)
        addItemType(ViewType.ONGOING_TASK.value, R.layout.layout_ongoing_task)
        addItemType(ViewType.TITLE_NEARBY.value, R.layout.layout_title_nearby)
        addItemType(ViewType.NEARBY.value, R.layout.item_nearby)
        addItemType(ViewType.NO_TASK.value, R.layout.item_no_dynamic)
    }

    override fun convert(helper: BaseViewHolder, item: HomeMultiEntity?) {
        convertItem(helper, item)
    }

    /**
     * 转换胡图类型
     *
     * @param helper helper
     * @param entity 接口返回数据
     */
    private fun convertItem(helper: BaseViewHolder, entity: HomeMultiEntity?) {
        // The holder's view type comes from the entity's item type, so the branches below match
        // the layouts registered in init.
        val viewType = helper.itemViewType
        if (viewType == ViewType.CATEGORY.value) {// 类别项
            // Set up whenever the category row is bound in a different holder; binds in the same
            // holder reuse its grid.
            if (categoryGridView !== helper.getView<PageGridView>(R.id.page_grid_view)) {
                initCategoryView(helper)
            }
            // A category entity must carry a non-null categoryList, or the `!!` throws.
            val categoryList = entity!!.categoryList
            categoryGridView!!.setData(categoryList!!)
        } else if (viewType == ViewType.ONGOING_TASK.value) {// 进行中的项目
            val text_type = helper.getView<TextView>(R.id.text_type)
            val task = entity!!.task!!
            // A task posted by someone other than the current user is labelled as accepted; the
            // user's own task is labelled as published.
            if (task.userId != DataManager.userId) {
                text_type.text = "接受进行中的任务"
            } else {
                text_type.text = "发布进行中的任务"
            }
            val crownSexHeadView = helper.getView<CrownSexHeadView>(R.id.image_view)
            crownSexHeadView.setSex(task.sex)
            // A null avatar shows the built-in placeholder image instead of loading a URL.
            if (task.avatar != null) {
                ImageLoader.loadImage(crownSexHeadView.imageHead!!, task.avatar)
            } else {
                crownSexHeadView.imageHead!!.setImageDrawable(mContext.resources.getDrawable(R.mipmap.no_pic_img))
            }
            helper.setText(R.id.text_view, task.nickname)
            val vipLevelView = helper.getView<VipLevelView>(R.id.vipLevelView)
            // Type 0 shows userlevel, while types 1 and 2 show hgId. Any other value changes
            // nothing, so a recycled holder keeps the level from its previous bind.
            when (task.vipType) {
                0 -> {
                    vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                    vipLevelView.setText(task.userlevel)
                }
                1 -> {
                    vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                    vipLevelView.setText(task.hgId)
                }
                2 -> {
                    vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                    vipLevelView.setText(task.hgId)
                }
            }

            val timerTaskTextView = helper.getView<TimerTaskTextView>(R.id.textView19)


            // INVISIBLE rather than GONE keeps the timer's space in the row when the task has no
            // end time.
            if (task.endTime != null) {
                timerTaskTextView.visibility = View.VISIBLE
                timerTaskTextView.setShowCountDountHint(false)
                timerTaskTextView.setTimeRange(task.startTime.toString(), task.endTime.toString())
            } else {
                timerTaskTextView.visibility = View.INVISIBLE
            }



            val ratingBar2 = helper.getView<View>(R.id.ratingBar2) as RatingBar
            ratingBar2.rating = task.starLevel.toFloat()

        } else if (viewType == ViewType.TITLE_NEARBY.value) {// 项目标题项
        } else if (viewType == ViewType.NO_TASK.value) {
            helper.setText(R.id.text_hint, mContext.resources.getString(R.string.hint_not_have_task))
            val imgBg = helper.getView<RelativeLayout>(R.id.img_bg)
            imgBg.background = mContext.resources.getDrawable(R.mipmap.list_msg_notask_img)
        } else if (viewType == ViewType.NEARBY.value) {// 附近项目项


            val task = entity!!.task!!
            // The price text is built as "￥:" + price + "/" + unit, so price 30 with unit "h"
            // shows "￥:30/h".
            helper.setText(R.id.text_user_nick_name, task.nickname).setText(R.id.text_title, task.title).setText(R.id.text_distance, task.distance_2).setText(R.id.text_price, "￥:" + task.price + "/" + task.unit)

            // `timed` must be non-null and at least three characters as a string. The last three
            // characters are cut off before formatting, so "1600000000123" becomes "1600000000".
            helper.setText(R.id.textview_item_nearby_time, DateUtils.getStandardDate(task.timed!!.toString().substring(0, task.timed!!.toString().length - 3)))

            val labelView = helper.getView<LabelView>(R.id.label_view_taks_type)
            // The label text is whatever isOnline() returns. Only the exact string "线上" gets the
            // online colour; any other value gets the offline colour.
            labelView.setText(task.isOnline())
            if (task.isOnline() == "线上") {
                labelView.setBgColor(mContext.resources.getColor(R.color.color_online_labview))
            } else {
                labelView.setBgColor(mContext.resources.getColor(R.color.color_offline_labview))
            }


            val crownSexHeadView = helper.getView<CrownSexHeadView>(R.id.image_view)
            crownSexHeadView.setSex(task.sex)

            if (task.avatar != null) {
                ImageLoader.loadImage(crownSexHeadView.imageHead!!, task.avatar)
            } else {
                crownSexHeadView.imageHead!!.setImageDrawable(mContext.resources.getDrawable(R.mipmap.no_pic_img))
            }

            val hotRankView = helper.getView<HotRankView>(R.id.hot_rank_view)
            hotRankView.addRanks(HotRankView.RANK.COUNTRY)
            val labelView2 = helper.getView<BaseLabelView>(R.id.label_view)

            // At most three label names are kept, always the first three in list order. With five
            // labels, entries 0–2 are added and the rest are skipped.
            val colorCount = 3
            val labelList = task.list!!
            val strings = ArrayList<String>()

            //这里最多只显示3个
            for (i in labelList.indices) {
                if (strings.size < colorCount) {
                    strings.add(labelList[i].name.toString())
                }
            }
            labelView2.setLabels(strings)

            val vipLevelView = helper.getView<VipLevelView>(R.id.vipLevelView)
            // The diamond icon is shown only for vipType 2 and hidden for 0 and 1. Other values
            // leave its visibility from the holder's previous bind.
            when (task.vipType) {
                0 -> {
                    vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                    vipLevelView.setText(task.userlevel)
                    val imageDiamond = helper.getView<View>(R.id.image_diamond) as ImageView
                    imageDiamond.visibility = View.GONE
                }
                1 -> {
                    vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                    val imageDiamond = helper.getView<View>(R.id.image_diamond) as ImageView
                    imageDiamond.visibility = View.GONE
                    vipLevelView.setText(task.hgId)
                }
                2 -> {
                    vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)

                    vipLevelView.setText(task.hgId)

                    val imageDiamond = helper.getView<View>(R.id.image_diamond) as ImageView

                    imageDiamond.visibility = View.VISIBLE
                }
            }

            val hotRankLableView = helper.getView<Base_RankLabelView>(R.id.hot_rank_lable)

            // With no map, the hot-rank labels keep whatever visibility the recycled holder last
            // had.
            if (task.map != null) {
                val hotForNation = task.map!!.hotForNation
                val hotForProvince = task.map!!.hotForProvince
                val hotForCity = task.map!!.hotForCity
                val hotForRich = task.map!!.hotForRich

                hotRankLableView.setLabelVisibility(hotForNation, hotForProvince, hotForCity, hotForRich)
            }

            val ratingBar3 = helper.getView<View>(R.id.ratingBar3) as RatingBar
            ratingBar3.rating = task.starLevel.toFloat()
        }
    }

    /**
     * init the category view
     */
    private fun initCategoryView(helper: BaseViewHolder) {
        // Caches this holder's grid and gives it the fragment manager and a size of 2 rows by 5
        // columns. This runs before setData is called on the grid.
        categoryGridView = helper.getView(R.id.page_grid_view)
        categoryGridView!!.setFragmentManager(fragmentManager)
        categoryGridView!!.setGridSize(categoryGridViewRow, categoryGridViewNumberColumn)
    }

    companion object {

        val categoryIntent = "category intent"
        /**
         * Columns of the category grid, passed with the row count to setGridSize.
         */
        private val categoryGridViewNumberColumn = 5// 类别网格展示列数
        private val categoryGridViewRow = 2// 类别网格行
    }

}
