/*
 * Binds the rows of a task detail screen: a header describing a published task and its publisher,
 * section titles, a horizontal image strip, and a user-details row with collapsible images, video,
 * profile and comments. The host fills the list with MultiItemEntity items and can push the
 * distance, the countdown range and the report switch through the setters. convertItem reads those
 * values each time the header binds, but only setDistance triggers a rebind itself. The header
 * reports avatar taps to the constructor's listener, while nested image grids call this adapter's
 * own onRefresh to open the full-size image screen.
 */
package com.dalmelia.accompany.ui.taskdetail.publish

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer
import com.dalmelia.accompany.R
import com.dalmelia.accompany.chat.ChatLauncher
import com.dalmelia.accompany.dialog.PhoneCallDialog
import com.dalmelia.accompany.entity.Images
import com.dalmelia.accompany.entity.TaskCommentBean
import com.dalmelia.accompany.entity.TaskDetailHeader
import com.dalmelia.accompany.entity.TaskDetailTitle
import com.dalmelia.accompany.entity.TaskUserDetails
import com.dalmelia.accompany.entity.TaskVo
import com.dalmelia.accompany.ui.circle.NewBigImgActivity
import com.dalmelia.accompany.ui.circle.ResImageAdapter
import com.dalmelia.accompany.ui.taskdetail.common.ImageAdapter
import com.dalmelia.accompany.ui.taskdetail.common.ViewType
import com.dalmelia.accompany.ui.widget.BaseLabelView
import com.dalmelia.accompany.ui.widget.ConcernButton
import com.dalmelia.accompany.ui.widget.CrownSexHeadView
import com.dalmelia.accompany.ui.widget.SpacesItemDecoration
import com.dalmelia.accompany.ui.widget.TimerTaskTextView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.utils.DataManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale

import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Implements Base_IRefreshListener itself so it can be handed to ResImageAdapter as the image-tap
 * callback. The constructor's listener is kept separately as refreshListener and in the shown code
 * receives only the avatar tap.
 */
class PublisherAdapter(iRefreshListener: Base_IRefreshListener) : BaseMultiItemQuickAdapter<Any, BaseViewHolder>(ArrayList()), Base_IRefreshListener {
    /**
     * Kilometres rounded to two decimals by setDistance. It stays 0.0 until that is called, so the
     * header shows "0.0KM" before then.
     */
    private var distance:Double = 0.0
    val refreshListener = iRefreshListener

    /**
     * Maps each ViewType value to the layout inflated for rows of that type. The base adapter
     * picks the layout from the item's type, so every item added must report one of these values.
     */
    init {
        addItemType(ViewType.HEADER.value,R.layout.item_reciver_details)
        addItemType(ViewType.TITLE.value,R.layout.item_task_detail_title)
        addItemType(ViewType.IMAGE.value, R.layout.item_recycler_view)
        addItemType(ViewType.VIDEO.value,R.layout.item_task_detail_video)
        addItemType(ViewType.SELF_EVALUATION.value,R.layout.item_task_detail_self_evaluation)
        addItemType(ViewType.COMMENT.value, R.layout.item_task_detail_comment)
        addItemType(ViewType.TASK_USER_DETAILS.value,R.layout.item_task_user_datils)
    }

    /**
     * Items are stored as Any, so each one must implement MultiItemEntity or this cast throws. The
     * holder is never expected to be null here.
     */
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        convertItem(helper!!, item as MultiItemEntity?)
    }
    /**
     * 时间范围
     */
    private var timstart:String = ""
    private var timend:String = ""

    /**
     * Only stores the strings; nothing is redrawn. They reach the countdown view on the next
     * header bind, and only if that view is visible then.
     */
    fun setTimeRange(timestart: String,timeend: String){
        timstart = timestart
        timend = timeend
    }

    /**
     * Treats d as metres. For example, 1200.0 becomes 1.2, formatted as "1.20", parsed back to
     * 1.2, and the header then shows "1.2KM". Because the value is stored as a Double, trailing
     * zeros are lost.
     */
    fun setDistance(d: Double) {
        Logger.e("boss视角获取与任务员距离 ："+d)
        var df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
        var s = df.format(d/1000)
        distance =  s.toDouble()
        Logger.e("boss视角获取与任务员距离转换后 ："+distance)
        notifyDataSetChanged()
    }

    private var reportVisible = true
    /**
     * Read during the header bind, after the state-specific visibility steps, so it overrides
     * them. No notify is issued, so call it before the list is populated or rebind afterwards.
     */
    fun setReportVisible(b: Boolean) {
        reportVisible = b
    }

    /**
     * Dispatches on the holder's view type and casts entity to the class expected for that type.
     * An entity of the wrong class throws ClassCastException. The VIDEO, SELF_EVALUATION and
     * COMMENT types have no binding steps here.
     */
    protected fun convertItem(helper: BaseViewHolder, entity: MultiItemEntity?) {
        if(helper.getItemViewType() == ViewType.HEADER.value) {
            val taskDetailHeader = entity as TaskDetailHeader
            val mTaskDetailInfo = taskDetailHeader.taskDetailInfo
            // These first texts are written for every state. The state blocks below may rewrite
            // them, so the final text depends on the task state.
            helper.setText(R.id.txt_name, mTaskDetailInfo.nickname)
                    .setText(R.id.text_age, mContext.getResources().getString(R.string.nbsp) + mContext.getResources().getString(R.string.nbsp)+mTaskDetailInfo.taskVo!!.getAgeLimit())
                    .setText(R.id.text_content, mContext.getResources().getString(R.string.nbsp) + mContext.getResources().getString(R.string.nbsp) +mTaskDetailInfo.taskVo!!.getdescription())
                    .setText(R.id.text_is_online, mTaskDetailInfo.taskVo!!.isOnline())
                    .setText(R.id.text_time_day, mTaskDetailInfo.taskVo!!.getReleaseTimeHour())
                    .setText(R.id.text_recivegift, "" + mTaskDetailInfo.receivedGifts)
                    .setText(R.id.text_sendgift, "" + mTaskDetailInfo.givenGifts)
                    .setText(R.id.text_price, "￥:"+ mContext.getResources().getString(R.string.nbsp) + mTaskDetailInfo.taskVo!!.price+"/" + mTaskDetailInfo.taskVo!!.unit)
                    .setText(R.id.text_sex, mTaskDetailInfo.taskVo!!.getSex())
                    .setText(R.id.text_distance, distance.toString() + "KM")
            var onlineTextView = helper.getView<TextView>(R.id.text_is_online)
            // Picks the orange background only when isOnline() returns exactly "线上". Any other
            // value, including an empty one, gets the blue background.
            if (mTaskDetailInfo.taskVo!!.isOnline().equals("线上")) {
                onlineTextView.setBackground(mContext.getResources().getDrawable(R.drawable.shap_orange_corners))
            } else {
                onlineTextView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_blue_corners))
            }

            //点击头像
            val crownSexHeadView = helper.getView<CrownSexHeadView>(R.id.image_head)
            crownSexHeadView.setSex(mTaskDetailInfo.sex)
            // The avatar tap goes to the host's listener with code 3 and no payload, not to this
            // adapter's onRefresh.
            crownSexHeadView.setOnClickListener {
                refreshListener.onRefresh(3, null)
            }

            val imageHead = crownSexHeadView.imageHead!!
            ImageLoader.loadImage(imageHead, mTaskDetailInfo.taskVo!!.avatar)
            // 设置会员等级
            val vipLevelView = helper.getView<VipLevelView>(R.id.image_level)
            // vipType 0 shows userlevel, while 1 and 2 show vipLevel with a higher badge. Any
            // other value leaves the view as the layout or an earlier bind left it.
            when (mTaskDetailInfo.vipType) {
                0 -> {
                    vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                    vipLevelView.setText(mTaskDetailInfo.userlevel)

                }
                1 -> {
                    vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                    vipLevelView.setText(mTaskDetailInfo.vipLevel)
                }
                2 -> {
                    vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                    vipLevelView.setText(mTaskDetailInfo.vipLevel)
                }
            }

            //设置标签
            val labelView = helper.getView<BaseLabelView>(R.id.label_view)
            // Copies each hot label's name into a plain string list for the label view. A null
            // listhot or a null name throws, which aborts the rest of the header bind.
            val listhot = mTaskDetailInfo.listhot!!
            var listhots = ArrayList<String>()
            for (i in 0 until listhot.size) {
                listhots.add(listhot.get(i).name!!)
            }
            labelView.setLabels(listhots)

            //boss未关注 取消关注

            val concernButton = helper.getView<ConcernButton>(R.id.btn_concern)

            val reporttext = helper.getView<TextView>(R.id.text_report)
            val imgeReport = helper.getView<ImageView>(R.id.img_report)
            // Clicks on the concern and report views go to the base adapter's child-click
            // listener. The host handles them there, not in this class.
            helper.addOnClickListener(R.id.btn_concern)
            helper.addOnClickListener(R.id.text_report)
            helper.addOnClickListener(R.id.img_report)
            // Ids are compared as strings, so a numeric and a string id with the same digits
            // match. When the task belongs to the signed-in user the button is hidden. Otherwise
            // it is selected while attentionState is anything other than 1.
            if(mTaskDetailInfo.taskVo!!.byUserId.toString()!= DataManager.userId.toString()){
                concernButton.setButtonTexts("关注", "取消关注")
                concernButton.setSelected(mTaskDetailInfo.attentionState != 1);

            }else{
                concernButton.setVisibility(View.INVISIBLE);
            }
            //设置发布帖子的图片列表
            var gridView_circle_img  = helper.getView<RecyclerView>(R.id.gridView_circle_img)
            val listImages = mTaskDetailInfo.listImages!!
            if (listImages.size > 0) {
                // Only the first image entry is used; its URL field holds several URLs joined by
                // ';'. split always returns at least one element, so an empty field yields a
                // single empty URL and a one-column grid.
                val sp = listImages.get(0).getUrl().toString().split(";")
                if ( sp != null && sp.size>0) {
                    gridView_circle_img.setVisibility(View.VISIBLE);
                    gridView_circle_img.setHasFixedSize(true);
                    gridView_circle_img.setVisibility(View.VISIBLE);
                    var list = ArrayList<String>(sp)
                    var adapter = ResImageAdapter(mContext, list, this)
                    // The column count follows the URL count. For example, "a;b" gives 2 columns,
                    // "a;b;c;d" gives 3 columns, and 3 columns then wrap the fourth image onto a
                    // second row.
                    when(sp.size){
                        2 -> {
                            var layoutManager = GridLayoutManager(mContext, 2);
                            layoutManager.orientation = GridLayoutManager.VERTICAL
                            gridView_circle_img.layoutManager = layoutManager
                            gridView_circle_img.adapter = adapter;
                            adapter.setFlag(false)
                            adapter.notifyDataSetChanged();
                        }
                        1 -> {
                            var layoutManager = GridLayoutManager(mContext, 1);
                            layoutManager.orientation = GridLayoutManager.VERTICAL
                            gridView_circle_img.layoutManager = layoutManager
                            gridView_circle_img.adapter = adapter;
                            adapter.setFlag(false)
                            adapter.notifyDataSetChanged();
                        }
                        else -> {
                            // Spacing is added only in the three-column layout, through addOnce,
                            // which is called on every bind of this row.
                            SpacesItemDecoration.addOnce(gridView_circle_img, 3)
                            var layoutManager = GridLayoutManager(mContext, 3);
                            layoutManager.orientation = GridLayoutManager.VERTICAL
                            gridView_circle_img.layoutManager = layoutManager
                            gridView_circle_img.adapter = adapter;
                            adapter.setFlag(false)
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            } else
                gridView_circle_img.setVisibility(View.GONE);

            //设置视频
            headerVideoPlayer = helper.getView<NormalGSYVideoPlayer>(R.id.videoView)
            // Only the first video is shown. Its videoName is loaded as the thumbnail image, and
            // the url is handed to the player.
            val videos = mTaskDetailInfo.getVideos()!!
            if (videos.size > 0) {
                val bean = videos.get(0)
                headerVideoPlayer!!.setVisibility(View.VISIBLE)
                val img = ImageView(mContext)
                img.scaleType = ImageView.ScaleType.CENTER_CROP
                headerVideoPlayer!!.getBackButton().setVisibility(View.GONE)
                // Replaces the player's fullscreen action so it opens a window fullscreen using
                // this adapter's context.
                headerVideoPlayer!!.getFullscreenButton().setOnClickListener {
                    headerVideoPlayer!!.startWindowFullscreen(mContext, true, true)
                }
                headerVideoPlayer!!.setIsTouchWiget(true)
                headerVideoPlayer!!.setUp(bean.url, true, "")
                ImageLoader.loadImage(img, bean.videoName)
                headerVideoPlayer!!.setThumbImageView(img)
            } else {
                headerVideoPlayer!!.setVisibility(View.GONE)
            }

            //处理状态
            if (mTaskDetailInfo.taskVo!!.getState() === TaskVo.STATE.ON_GOING) {
                helper.getView<TextView>(R.id.text_content).setVisibility(View.GONE)
                helper.getView<TextView>(R.id.text_price).setVisibility(View.INVISIBLE);
                helper.getView<ImageView>(R.id.img_recivegift).setVisibility(View.GONE)
                helper.getView<ImageView>(R.id.img_sendgift).setVisibility(View.GONE)
                helper.getView<TextView>(R.id.text_recivegift).setVisibility(View.GONE)
                helper.getView<TextView>(R.id.text_sendgift).setVisibility(View.GONE)
                helper.getView<ImageView>(R.id.img_report).setVisibility(View.GONE)
                helper.getView<TextView>(R.id.text_report).setVisibility(View.GONE)
                helper.getView<ImageView>(R.id.image_hourglass).setVisibility(View.VISIBLE)
                helper.getView<TimerTaskTextView>(R.id.text_count_down).setVisibility(View.VISIBLE)
                helper.getView<LinearLayout>(R.id.lin_btnlayout).setVisibility(View.VISIBLE);

            }
            // RELEASED reverses the ON_GOING visibility and rewrites the texts. Here the gift
            // counts get the "收礼 " and "送礼 " prefixes, and the name comes from mTaskDetailInfo.
            if (mTaskDetailInfo.taskVo!!.getState() === TaskVo.STATE.RELEASED) {
                helper.getView<TextView>(R.id.text_content).setVisibility(View.VISIBLE)
                helper.getView<TextView>(R.id.text_price).setVisibility(View.VISIBLE);
                helper.getView<ImageView>(R.id.img_recivegift).setVisibility(View.VISIBLE)
                helper.getView<ImageView>(R.id.img_sendgift).setVisibility(View.VISIBLE)
                helper.getView<TextView>(R.id.text_recivegift).setVisibility(View.VISIBLE)
                helper.getView<TextView>(R.id.text_sendgift).setVisibility(View.VISIBLE)
                helper.getView<ImageView>(R.id.img_report).setVisibility(View.VISIBLE)
                helper.getView<TextView>(R.id.text_report).setVisibility(View.VISIBLE)
                helper.getView<RelativeLayout>(R.id.relative_res).setVisibility(View.VISIBLE)
                helper.getView<ImageView>(R.id.image_hourglass).setVisibility(View.GONE)
                helper.getView<TimerTaskTextView>(R.id.text_count_down).setVisibility(View.GONE)
                helper.getView<LinearLayout>(R.id.lin_btnlayout).setVisibility(View.GONE);
                helper.setText(R.id.txt_name, mTaskDetailInfo.nickname)
                        .setText(R.id.text_age, mContext.getResources().getString(R.string.nbsp) + mContext.getResources().getString(R.string.nbsp)+mTaskDetailInfo.taskVo!!.getAgeLimit())
                        .setText(R.id.text_content, mContext.getResources().getString(R.string.nbsp) + mContext.getResources().getString(R.string.nbsp) +mTaskDetailInfo.taskVo!!.getdescription())
                        .setText(R.id.text_is_online, mTaskDetailInfo.taskVo!!.isOnline())
                        .setText(R.id.text_time_day, mTaskDetailInfo.taskVo!!.getReleaseTimeHour())
                        .setText(R.id.text_recivegift, "收礼 "+mTaskDetailInfo.receivedGifts)
                        .setText(R.id.text_sendgift, "送礼 "+mTaskDetailInfo.givenGifts)
                        .setText(R.id.text_price, "￥:"+ mContext.getResources().getString(R.string.nbsp) + mTaskDetailInfo.taskVo!!.price+"/" + mTaskDetailInfo.taskVo!!.unit)
                        .setText(R.id.text_sex, mTaskDetailInfo.taskVo!!.getSex())
                // Replaces the avatar loaded earlier from taskVo with the one on mTaskDetailInfo,
                // but only for RELEASED tasks.
                ImageLoader.loadImage(imageHead, mTaskDetailInfo.avatar)



            } else {
                // Every non-RELEASED state, ON_GOING included, takes its display name from taskVo
                // rather than mTaskDetailInfo.
                helper.setText(R.id.txt_name, mTaskDetailInfo.taskVo!!.nickname)
                        .setText(R.id.text_age, mContext.getResources().getString(R.string.nbsp) + mContext.getResources().getString(R.string.nbsp)+mTaskDetailInfo.taskVo!!.getAgeLimit())
                        .setText(R.id.text_content, mContext.getResources().getString(R.string.nbsp) + mContext.getResources().getString(R.string.nbsp) +mTaskDetailInfo.taskVo!!.getdescription())
                        .setText(R.id.text_is_online, mTaskDetailInfo.taskVo!!.isOnline())
                        .setText(R.id.text_time_day, mTaskDetailInfo.taskVo!!.getReleaseTimeHour())
                        .setText(R.id.text_recivegift, "" + mTaskDetailInfo.receivedGifts)
                        .setText(R.id.text_sendgift, "" + mTaskDetailInfo.givenGifts)
                        .setText(R.id.text_price, "￥:"+ mContext.getResources().getString(R.string.nbsp) + mTaskDetailInfo.taskVo!!.price+"/" + mTaskDetailInfo.taskVo!!.unit)
                        .setText(R.id.text_sex, mTaskDetailInfo.taskVo!!.getSex())
            }
            //全局控制开关
            if(reportVisible){
                // Because this runs after the state blocks, report views hidden for ON_GOING
                // become visible again while reportVisible is true. The concern button keeps the
                // same own-task rule applied above.
                concernButton.setVisibility(if (mTaskDetailInfo.taskVo!!.byUserId.toString() != DataManager.userId.toString()) View.VISIBLE else View.INVISIBLE)
                imgeReport.setVisibility(View.VISIBLE)
                reporttext.setVisibility(View.VISIBLE)
            }else{
                concernButton.setVisibility(View.GONE)
                imgeReport.setVisibility(View.GONE)
                reporttext.setVisibility(View.GONE)
            }

            val ratingBar = helper.getView<RatingBar>(R.id.ratingBar3)
            // Accepts starLevel as a number and converts it to the float RatingBar expects.
            ratingBar.setRating(mTaskDetailInfo.starLevel.toFloat())
            //任务结束
            if(mTaskDetailInfo.taskVo!!.getState() === TaskVo.STATE.FINISHED) {
                helper.getView<ImageView>(R.id.image_hourglass).setVisibility(View.GONE)
                helper.getView<TimerTaskTextView>(R.id.text_count_down).setVisibility(View.GONE)
            }

            var time = helper.getView<TimerTaskTextView>(R.id.text_count_down)
            // The countdown gets the stored range only when it ended up visible after the state
            // blocks. Otherwise it keeps whatever range it had.
            if(time.visibility==View.VISIBLE){
                time.setTimeRange(timstart,timend)
            }

            val message = helper.getView<ImageView>(R.id.imageview_msg)
            // The phone number is read when the tap happens, not at bind time. A null number makes
            // both the chat and call icons do nothing.
            message.setOnClickListener {
                if(mTaskDetailInfo.taskVo!!.phoneNumber==null){
                    return@setOnClickListener
                }
                ChatLauncher.openChat(mContext,mTaskDetailInfo.taskVo!!.phoneNumber!!)
            }
            val phoneImage = helper.getView<ImageView>(R.id.imageview_phone)
            phoneImage.setOnClickListener {
                if(mTaskDetailInfo.taskVo!!.phoneNumber==null){
                    return@setOnClickListener
                }
                 var mPhoneCallDialog =  PhoneCallDialog(mContext, mTaskDetailInfo.taskVo!!.phoneNumber!!);
                 mPhoneCallDialog.show()
            }

        } else if (helper.itemViewType == ViewType.TITLE.value) {
            val titleEntity = entity as TaskDetailTitle
            helper.setText(R.id.text_view,titleEntity.title)
        } else if (helper.itemViewType == ViewType.IMAGE.value) {
            bindImages(helper, entity!!)
        } else if (helper.itemViewType == ViewType.SELF_EVALUATION.value) {
        } else if (helper.itemViewType == ViewType.COMMENT.value) {
        } else if (helper.itemViewType == ViewType.TASK_USER_DETAILS.value) {
            // The user row is bound in four independent try blocks: images, video, profile and
            // comments. A null or missing field aborts only its own block, and the views it did
            // not reach keep their previous state.
            val taskUserDetails = entity as TaskUserDetails
            val item = taskUserDetails.user

            /** 图片展示  */
            try {
                // A null imagePath throws here, so the picture grid and its checkbox are left
                // untouched for this bind.
                val str: String = item.imagePath!!
                val imgUrls = str.split(";")
                val recyclerPics = helper.getView<RecyclerView>(R.id.recycler_pics)
                // The image adapter and grid are rebuilt whenever this view is bound to a different
                // image list; rebinding the same list keeps the existing adapter.
                if (recyclerPics.adapter == null || recyclerPics.getTag(R.id.recycler_pics) != str) {
                    recyclerPics.setTag(R.id.recycler_pics, str)
                    val list = ArrayList<String>(imgUrls)
                    val adapter: ResImageAdapter
                    adapter = ResImageAdapter(mContext, list, this)
                    val layoutManager: GridLayoutManager
                    when (imgUrls.size) {
                        1 -> layoutManager = GridLayoutManager(mContext, 1)
                        2 -> layoutManager = GridLayoutManager(mContext, 2)
                        else -> {
                            SpacesItemDecoration.addOnce(recyclerPics, 3)
                            layoutManager = GridLayoutManager(mContext, 3)
                        }
                    }
                    layoutManager.orientation = GridLayoutManager.VERTICAL
                    recyclerPics.layoutManager = layoutManager
                    recyclerPics.adapter = adapter;
                }
                var checkBox = helper.getView<CheckBox>(R.id.check_box_pics);
                // split never returns an empty list, so this branch sets "收起" on every bind that
                // reaches it.
                if (imgUrls.size > 0) {
                    checkBox.setText("收起")
                }
                // Checked means collapsed: the label flips to "展开" and the grid is removed from
                // layout. Unchecking restores both. The listener is replaced on each bind, so it
                // always refers to this bind's grid.
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        //改变为展开
                        checkBox.setText("展开")
                        recyclerPics.visibility = View.GONE
                    } else {
                        checkBox.setText("收起")
                        recyclerPics.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            /**
             * 视频
             */
            try {
                // Indexing [0] throws when listVideos is null or empty. The catch then skips all
                // video setup, leaving the player as inflated or as a previous bind left it.
                val url = item.listVideos!![0].url
                val videoName = item.listVideos!![0].videoName
                // The player is set up only when both the thumbnail name and the url are present.
                // Otherwise the block does nothing further.
                if (videoName != null && url != null) {
                    // Overwrites userVideoPlayer, so the property always refers to the most
                    // recently bound user row.
                    userVideoPlayer = helper.getView<NormalGSYVideoPlayer>(R.id.videoView)
                    userVideoPlayer!!.visibility = View.VISIBLE
                    val ijkMediaPlayer = IjkMediaPlayer()
                    ijkMediaPlayer.release()
                    val img = ImageView(mContext)
                    img.scaleType = ImageView.ScaleType.CENTER_CROP
                    userVideoPlayer!!.backButton.visibility = View.GONE
                    userVideoPlayer!!.fullscreenButton.setOnClickListener {
                        userVideoPlayer!!.startWindowFullscreen(mContext, true, true)
                    }

                    userVideoPlayer!!.setIsTouchWiget(true)

                    userVideoPlayer!!.setUp(url, true, "")
                    ImageLoader.loadImage(img, videoName)
                    userVideoPlayer!!.setThumbImageView(img)

                    var checkBox = helper.getView<CheckBox>(R.id.check_box_video);
                    try {
                        if (item.listVideos!!.size > 0) {
                            checkBox.setText("收起")
                        }
                    } catch (e: Exception) {

                    }

                    // Same collapse rule as the picture checkbox: checked hides the player and
                    // shows "展开", unchecked shows it with "收起".
                    checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {
                            checkBox.setText("展开")
                            userVideoPlayer!!.visibility = View.GONE

                        } else {
                            checkBox.setText("收起")
                            userVideoPlayer!!.visibility = View.VISIBLE

                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            /** 个人信息  */
            try {
                val constrain = helper.getView<ConstraintLayout>(R.id.constrain_person);
                // The profile area is forced visible on each bind, even if a previous checkbox
                // state on this recycled row had hidden it.
                constrain.visibility = View.VISIBLE

                helper.setText(R.id.txt_name, item.nickname)

                // A null or empty remark leaves text_content as the layout or an earlier bind set
                // it.
                if (item.remark != null && item.remark!!.length != 0) {
                    helper.setText(R.id.text_content, item.remark)
                }
                val crownSexHeadView = helper.getView<CrownSexHeadView>(R.id.image_head)
                crownSexHeadView.setSex(item.sex)
                val imageHead = crownSexHeadView.imageHead!!
                ImageLoader.loadImage(imageHead, item.avatar)
                // 设置会员等级
                val vipLevelView = helper.getView<VipLevelView>(R.id.image_level)
                when (item.vipType) {
                    0 -> {
                        vipLevelView!!.setLevel(VipLevelView.LEVEL.NORMAL)
                        vipLevelView!!.setText(item.userlevel)
                    }
                    1 -> {
                        vipLevelView!!.setLevel(VipLevelView.LEVEL.PLATINUM)
                        vipLevelView!!.setText(item.vipLevel)
                    }
                    2 -> {
                        vipLevelView!!.setLevel(VipLevelView.LEVEL.DIAMOND)
                        vipLevelView!!.setText(item.vipLevel)
                    }
                }

                var rating = helper.getView<RatingBar>(R.id.ratingBar3)
                rating.setRating(item.starLevel.toFloat())

                var tagFlow = helper.getView<TagFlowLayout>(R.id.id_flowlayout)
                // Each tag string is inflated from item_textview_blue without attaching, so the
                // flow layout adds and positions the tag views itself. When lists is null the
                // previous tag adapter stays in place.
                if (item.lists != null) {
                    var tagAdapter = object : TagAdapter<String>(item.lists) {
                        override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                            val mAirTag = mLayoutInflater.inflate(R.layout.item_textview_blue, tagFlow, false) as TextView;
                            mAirTag.text = t;
                            return mAirTag
                        }
                    }
                    tagFlow.adapter = tagAdapter;
                }

                var checkBoxPerson = helper.getView<CheckBox>(R.id.check_box_person);
                // A null nickname throws here, after the name, avatar, level, rating and tags are
                // already set. That skips only the checkbox wiring.
                if (item.nickname!!.isNotEmpty()) {
                    checkBoxPerson.setText("收起")
                }
                checkBoxPerson.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        //改变为展开
                        checkBoxPerson.setText("展开")
                        constrain.visibility = View.GONE
                    } else {
                        checkBoxPerson.setText("收起")
                        constrain.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            /** 评论列表  */
            try {
                // A null comment list throws, and an empty one skips the block. In both cases the
                // comment list and its checkbox keep their previous state.
                val comments = item.listCommentsVo!!
                if (comments.size > 0) {
                    var listcomm = helper.getView<RecyclerView>(R.id.recycler_view_comm);
                    listcomm.visibility = View.VISIBLE;
                    listcomm.layoutManager = LinearLayoutManager(mContext);
                    // A fresh CommentAdapter is built on every bind, and each raw comment is
                    // wrapped in TaskCommentBean so it can serve as a multi-type item.
                    var mCommonAdapter_comm = CommentAdapter()
                    listcomm.adapter = mCommonAdapter_comm

                    val commentBeans = ArrayList<MultiItemEntity>();
                    for (i in comments.indices) {
                        var bean = TaskCommentBean(comments.get(i));
                        commentBeans.add(bean)
                    }
                    mCommonAdapter_comm.setNewData(commentBeans)

                    var checkBoxcomm = helper.getView<CheckBox>(R.id.check_box_comm);
                    if (comments.size > 0) {
                        checkBoxcomm.setText("收起")
                    }
                    // Same collapse rule as the other checkboxes, applied to the comment list.
                    checkBoxcomm.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {
                            //改变为展开
                            checkBoxcomm.setText("展开")
                            listcomm.visibility = View.GONE;
                        } else {
                            checkBoxcomm.setText("收起")
                            listcomm.visibility = View.VISIBLE;
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 绑定图片
     * @param holder
     * @param entity
     */
    private fun bindImages(holder: BaseViewHolder, entity: MultiItemEntity) {
        // Rebuilds a horizontal strip with a new ImageAdapter each time an IMAGE row binds. The
        // entity must be an Images instance, or the cast below throws.
        val recyclerView = holder.getView<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        val imageAdapter = ImageAdapter()
        recyclerView.adapter = imageAdapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                // Puts a 4dp gap, converted to pixels, to the left of every image in the strip.
                outRect.left = SizeUtils.dp2px(4f)

            }
        })
        val images = entity as Images
        // With an empty image list, the new adapter is left without data, so the strip shows
        // nothing.
        if (images.images.isNotEmpty()) {
            imageAdapter.setNewData(images.images)
        }
    }

    /**
     * Expose the last header and user-row players to code outside the adapter. Each bind
     * overwrites them, and they stay null until a row with that player has been bound.
     */
    var headerVideoPlayer: NormalGSYVideoPlayer? = null
        private set
    var userVideoPlayer: NormalGSYVideoPlayer? = null
        private set

    /**
     * Called by the nested ResImageAdapter instances, which receive this adapter as their
     * listener. i is passed on as the "index" extra of the full-size image screen.
     */
    override fun onRefresh(i: Int, o: Any?) {
        val intent = Intent()
        intent.setClass(mContext, NewBigImgActivity::class.java)
        intent.putExtra("index", i)
        val bundle = Bundle()
        // The payload must be an ArrayList of URL strings. Anything else fails this cast before
        // the activity starts.
        bundle.putSerializable("urlist", o as ArrayList<String>)
        intent.putExtras(bundle)
        mContext.startActivity(intent)
    }
}
