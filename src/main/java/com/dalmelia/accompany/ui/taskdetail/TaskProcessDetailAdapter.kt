/*
 * Binds a timeline of task progress entries, where title rows use their own layout and value rows
 * get text, time, highlight and connector lines. A value row's place in the timeline decides which
 * connector line is hidden, so the rows join into one vertical track.
 */
package com.dalmelia.accompany.ui.taskdetail

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.TaskFollowValue
import com.dalmelia.accompany.ui.taskdetail.common.ViewType

/**
 * 任务进度
 */
class TaskProcessDetailAdapter() :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {

    /**
     * Maps each view type to a layout, so an item's reported type selects which row layout it
     * gets.
     */
    init {
        addItemType(ViewType.TASK_FOLLOW_TITLE.value, R.layout.layout_title_taskfollow)
        addItemType(ViewType.TASK_FOLLOW_VALUE.value, R.layout.item_taskfollow)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        bindTaskFollowItem(helper, item)
    }

    /**
     * 任务进度
     */
    @SuppressLint("SetTextI18n")
    protected fun bindTaskFollowItem(helper: BaseViewHolder, entity: MultiItemEntity?) {
        // Only value rows are bound here, so title rows show their layout just as it was inflated.
        if (helper.itemViewType == ViewType.TASK_FOLLOW_VALUE.value) {
            val item = entity as TaskFollowValue
            val title = helper.getView<TextView>(R.id.item_text)
            val time = helper.getView<TextView>(R.id.item_date)
            val topLine = helper.getView<View>(R.id.item_line_top)
            val botLine = helper.getView<View>(R.id.item_line_bottom)
            val circle = helper.getView<View>(R.id.item_circle)
            val blueColor = mContext.resources.getColor(com.dalmelia.accompany.R.color.color_text_recent_title)
            val transparent = mContext.resources.getColor(com.dalmelia.accompany.R.color.transparent)

            val add_uint = helper.getView<TextView>(R.id.item_addtime_uint)
            val add_price = helper.getView<TextView>(R.id.item_addtime_price)

            title.text = item.title
            // Only the "加时" title fills the extra unit and price fields, and other titles leave
            // them untouched.
            when (item.title) {
                "加时" -> {
                    add_uint.text = "加时" + item.addtimeuint
                    add_price.text = "金额：" + item.addtimeprice + "元"
                }
            }
            val timeInfos = item.time
            if (!timeInfos.isNullOrEmpty()) {
                // Shows the second space-separated piece, so "x 10:30" displays "10:30". With no
                // space, the time view keeps its previous text.
                val tmpTimes = timeInfos?.split(" ")
                tmpTimes?.let {
                    if (tmpTimes.size > 1) {
                        time.text = tmpTimes[1]
                    }
                }
            }
            // Focused entries get a blue title and a blue dot.
            if (item.isfouces) {
                title.setTextColor(blueColor)
                circle.background = mContext.resources.getDrawable(R.drawable.point_circle_task_blue)
            }
            // TOP hides the upper connector and BOT hides the lower one, so the track starts and
            // ends at the dot. MID keeps both lines.
            when (item.type) {
                TaskFollowValue.ItemType.TOP.value -> {
                    topLine.setBackgroundColor(transparent)
                }
                TaskFollowValue.ItemType.MID.value -> {

                }
                TaskFollowValue.ItemType.BOT.value -> {
                    botLine.setBackgroundColor(transparent)
                }
            }
        }
    }
}
