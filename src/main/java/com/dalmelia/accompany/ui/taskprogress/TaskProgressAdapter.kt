/*
 * Binds each TimeLineModel to a timeline row. The model's text goes into two labels, and its
 * status picks the marker icon and text colour. The adapter starts with an empty list that callers
 * replace. Each row's view type is computed from its position and the item count, and the marker
 * uses that type to set up its line.
 */
package com.dalmelia.accompany.ui.taskprogress

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.vipulasri.timelineview.TimelineView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.vo.OrderStatus
import com.dalmelia.accompany.vo.TimeLineModel

class TaskProgressAdapter
    : BaseQuickAdapter<TimeLineModel, BaseViewHolder>(R.layout.item_task_progress, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: TimeLineModel) {

        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: TimeLineModel) {
        val tv_msg = helper.getView<TextView>(R.id.text_msg)
        val tv_date = helper.getView<TextView>(R.id.text_date)
        tv_msg.text = item.msg
        tv_date.text = item.date
        val marker = helper.getView<TimelineView>(R.id.time_line)
        // The marker draws its line from the view type that getItemViewType computed for this row.
        marker.initLine(helper.itemViewType)

        // Only ACTIVE is highlighted. Every other status, COMPLETED included, falls to the grey
        // branch, so with the presenter's list only the ninth row is coloured.
        if (item.status === OrderStatus.ACTIVE) {
            marker.setMarker(ContextCompat.getDrawable(mContext, R.drawable.ic_marker_active))
            tv_msg.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        } else {
            marker.setMarker(ContextCompat.getDrawable(mContext, R.drawable.ic_marker_inactive))
            tv_msg.setTextColor(ContextCompat.getColor(mContext, R.color.gray))
            tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.gray))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends on itemCount as well as position, so the same row can get a different
        // type after the list grows or shrinks.
        return TimelineView.getTimeLineViewType(position, itemCount)
    }
}
