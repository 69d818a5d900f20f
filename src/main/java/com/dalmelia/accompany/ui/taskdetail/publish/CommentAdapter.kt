/*
 * Renders task comments in a multi-type list where only the COMMENT view type is registered, and
 * binds each row from a TaskCommentBean's data. convert hands every item to convertComment. That
 * method fills the avatar, nickname, comment date, text, star rating, a flow of tag labels and a
 * VIP badge. Rows of any other view type are returned untouched.
 */
package com.dalmelia.accompany.ui.taskdetail.publish

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.TaskCommentBean
import com.dalmelia.accompany.ui.taskdetail.common.ViewType
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.image.ImageLoader
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import de.hdodenhof.circleimageview.CircleImageView

class CommentAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {
    init {
        addItemType(ViewType.COMMENT.value, R.layout.item_task_detail_user_comment)
    }

    override fun convert(holder: BaseViewHolder, o: MultiItemEntity?) {
        convertComment(holder, o)
    }

    protected fun convertComment(helper: BaseViewHolder, entity: MultiItemEntity?) {
        val itemViewType = helper.itemViewType
        // Returning here keeps other view types away from the cast below, so only COMMENT rows
        // need to be TaskCommentBean instances.
        if (itemViewType != ViewType.COMMENT.value) {
            return
        }
        val data = (entity as TaskCommentBean).data

        val imageView = helper.getView<CircleImageView>(R.id.image_view)
        ImageLoader.loadImage(imageView, data.avatar)

        // Only the date part of the comment time is shown
        helper.setText(R.id.text_view, data.nickname)
                .setText(R.id.text_time, data.commentTime!!.split(" ")[0])
                .setText(R.id.text_comment, data.commentContent)

        val ratingBar = helper.getView<RatingBar>(R.id.rating_bar)
        // RatingBar.rating takes a Float, so the integer star count is converted.
        ratingBar.rating = data.star.toFloat()

        val list = data.list
        val tagFlowLayout = helper.getView<TagFlowLayout>(R.id.flow_tag_layout)
        // With a null tag list no adapter is set, so the tag views from a recycled holder's
        // previous row are removed instead.
        if (list != null) {
            // A new TagAdapter is built on every bind, so the layout shows only this comment's
            // tags.
            val adapter = object : TagAdapter<String>(list) {
                override fun getView(layout: FlowLayout?, i: Int, s: String?): View? {
                    // A null or empty tag string yields null instead of an inflated label.
                    if (s.isNullOrEmpty()) {
                        return null
                    }
                    // Passing tagFlowLayout with attachToRoot false gives the label the flow
                    // layout's layout params without attaching it here.
                    val textView = mLayoutInflater.inflate(R.layout.item_textview, tagFlowLayout, false) as TextView
                    textView.text = s
                    return textView
                }
            }
            tagFlowLayout.adapter = adapter
        } else {
            tagFlowLayout.removeAllViews()
        }

        val vipLevelView = helper.getView<VipLevelView>(R.id.vip_level)
        // vipType 0 shows NORMAL with userlevel, and 1 and 2 show PLATINUM and DIAMOND with
        // vipLevel. Any other value leaves the badge as it already was.
        when (data.vipType) {
            0 -> {
                vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                vipLevelView.setText(data.userlevel)
            }
            1 -> {
                vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                vipLevelView.setText(data.vipLevel)
            }
            2 -> {
                vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                vipLevelView.setText(data.vipLevel)
            }
            else -> {}
        }
    }
}
