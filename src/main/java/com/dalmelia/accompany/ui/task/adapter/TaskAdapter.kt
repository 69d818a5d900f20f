/*
 * Binds each task row in a list. It fills in the publisher's name, the title, release time, price,
 * status and online/offline tag, and computes the distance from the stored user location. It then
 * sets the avatar, VIP badge, star rating and category labels. convert hands every item to
 * fillItem, which assumes the item and most of its fields are non-null.
 */
package com.dalmelia.accompany.ui.task.adapter

import android.widget.RatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmevia.widget.GradientTextView
import com.ralmevia.widget.HotRankView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.ui.widget.BaseLabelView
import com.dalmelia.accompany.ui.widget.CrownSexHeadView
import com.dalmelia.accompany.ui.widget.LabelView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.base_module.utils.DateUtils
import com.dalmelia.map.util.MapUtils
import java.text.DecimalFormat

/**
 * Starts with an empty list; rows are bound from data supplied later through the base adapter.
 */
class TaskAdapter : BaseQuickAdapter<TaskDetailInfo, BaseViewHolder>(R.layout.item_task, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: TaskDetailInfo?) {
        fillItem(helper, item)
    }

    protected fun fillItem(helper: BaseViewHolder, info: TaskDetailInfo?) {
        helper.setText(com.dalmelia.chat.R.id.text_view, info!!.nickname)
        val unitText = mContext.resources.getString(R.string.nbsp)
        // The title is prefixed by two copies of the nbsp string resource.
        helper.setText(R.id.text_task_name, unitText + mContext.resources.getString(R.string.nbsp) + info.gettitle())
        // drop the last three digits (milliseconds) of the timestamp
        var timeStringsub = info.timed!!.toString().substring(0, info.timed!!.toString().length-3)
        helper.setText(R.id.text_release_date, DateUtils.getStandardDate(timeStringsub))
        helper.setText(R.id.text_pric, info.price + "/" + info.unit)
        helper.setText(R.id.task_status, info.getStatus())
        val labelView = helper.getView<LabelView>(R.id.label_view_taks_type)
        labelView.setText(info!!.isOnline())
        // Any isOnline text other than 线上 gets the offline colour.
        if (info!!.isOnline().equals("线上")) {
            labelView.setBgColor(mContext.resources.getColor(R.color.color_online_labview))
        } else {
            labelView.setBgColor(mContext.resources.getColor(R.color.color_offline_labview))
        }
        // Missing or non-numeric coordinates throw here and are caught, so the distance text is
        // left empty rather than breaking the row.
        helper.setText(R.id.text_distance, "")
        try {
            val df = DecimalFormat("0.00")
            var distance: Double = MapUtils.calculateDistance(DataManager.getLatitude()!!.toDouble(), DataManager.getLongitude()!!.toDouble(),
                    info.latitude!!.toDouble(), info.longitude!!.toDouble())
            // The result is treated as metres: 1234.5 becomes 1.2345, which the two-decimal format
            // shows as "1.23km".
            distance = distance / 1000
            helper.setText(R.id.text_distance,df.format(distance).toString() + "km")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val head = helper.getView<CrownSexHeadView>(R.id.head_view)
        head.setSex(info!!.sex)
        ImageLoader.loadImage(head.imageHead!!, info!!.avatar)
        val textTaskStatus = helper.getView<GradientTextView>(R.id.task_status)
        // Sets the same task_status view that was filled above.
        textTaskStatus!!.setText(info.getStatus())
        // Adds the country rank on every bind.
        helper.getView<HotRankView>(R.id.text_rank).addRanks(HotRankView.RANK.COUNTRY)
        val vip = helper.getView<VipLevelView>(R.id.vip_level_view)
        // A vipType of 0 shows userlevel, while 1 and 2 show vipLevel; any other value leaves the
        // badge unchanged.
        when ((info!!.vipType)) {
            0 //normal vip
            -> {
                vip.setLevel(VipLevelView.LEVEL.NORMAL)
                vip!!.setText(info.userlevel)
            }
            1 //platinum vip
            -> {
                vip.setLevel(VipLevelView.LEVEL.PLATINUM)
                vip!!.setText(info.vipLevel)
            }
            2 //diamond vip
            -> {
                vip.setLevel(VipLevelView.LEVEL.DIAMOND)
                vip!!.setText(info.vipLevel)
            }
        }
        val ratingBar = helper.getView<RatingBar>(R.id.ratingBar3)
        // starLevel is converted to a float for the rating bar.
        ratingBar.setRating(info!!.starLevel.toFloat())
        val labels = helper.getView<BaseLabelView>(R.id.label_view)
        // The list and each category name must be non-null; the names are copied in order into the
        // label view.
        val cates = info.list!!
        var catestr = ArrayList<String>()
        for (i in cates.indices){
            catestr.add(cates.get(i).name!!)
        }
        labels.setLabels(catestr)
    }

}
