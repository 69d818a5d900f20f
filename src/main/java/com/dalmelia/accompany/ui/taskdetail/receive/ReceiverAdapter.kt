/*
 * Binds a multi-type task-detail list: a header that describes the task and its publisher, a
 * comment-section title, single comments, a task-follow timeline with its title, and dividers. The
 * init block maps each view type to its layout. convert hands every item to convertItem, which
 * branches on the holder's view type. The host sets the task time window and distance through
 * setTimeRange and setDistance before the header binds, because the header reads these stored
 * fields when it is bound, not when they are set. The header passes this adapter to the nested
 * image adapter, and onRefresh opens NewBigImgActivity with an index and a list of URLs.
 */
package com.dalmelia.accompany.ui.taskdetail.receive

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer
import com.dalmelia.accompany.R
import com.dalmelia.accompany.chat.ChatLauncher
import com.dalmelia.accompany.dialog.PhoneCallDialog
import com.dalmelia.accompany.entity.TaskCommentBean
import com.dalmelia.accompany.entity.TaskDetailHeader
import com.dalmelia.accompany.entity.TaskFollowValue
import com.dalmelia.accompany.entity.TaskVo
import com.dalmelia.accompany.ui.circle.NewBigImgActivity
import com.dalmelia.accompany.ui.circle.ResImageAdapter
import com.dalmelia.accompany.ui.mine.MineAdapter
import com.dalmelia.accompany.ui.taskdetail.common.ViewType
import com.dalmelia.accompany.ui.widget.BaseLabelView
import com.dalmelia.accompany.ui.widget.ConcernButton
import com.dalmelia.accompany.ui.widget.CrownSexHeadView
import com.dalmelia.accompany.ui.widget.SpacesItemDecoration
import com.dalmelia.accompany.ui.widget.TimerTaskTextView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.ImageUtils2
import com.dalmelia.accompany.vo.Picture
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.utils.DataManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ReceiverAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()),
    Base_IRefreshListener {

    /**
     * Every view type that convertItem handles must be registered here so the base adapter
     * inflates the right layout. The divider type uses the value from MineAdapter's ViewType, not
     * this package's ViewType.
     */
    init {
        addItemType(ViewType.HEADER.value, R.layout.item_reciver_details)
        addItemType(ViewType.TITLE.value, R.layout.item_reciver_commenttitle)
        addItemType(ViewType.COMMENT.value, R.layout.item_task_detail_comment)
        addItemType(ViewType.TASK_FOLLOW_TITLE.value, R.layout.layout_title_taskfollow)
        addItemType(ViewType.TASK_FOLLOW_VALUE.value, R.layout.item_taskfollow)
        addItemType(MineAdapter.ViewType.DIVIDER.value, R.layout.layout_divider_broader)
    }


    /**
     * These fields belong to the adapter, not to the items, so they apply to whichever header is
     * bound next.
     */
    private var timeStart = ""
    private var timeEnd = ""
    private var distanceKm: Double = 0.0
    /**
     * All binding goes through convertItem, so subclasses or callers can reuse the same branch
     * logic.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        convertItem(helper, item)
    }

    //任务时间时间限制
    fun setTimeRange(timestart: String, timeend: String) {
        // The values are only stored here. The count-down view receives them during the next
        // header bind, and only if that view is visible.
        timeStart = timestart
        timeEnd = timeend
    }

    //设置距离
    fun setDistance(distance: Double) {
        val fnum = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
        val stringnum = fnum.format(distance / 1000)
        distanceKm = stringnum.toDouble()
        Logger.e("距离格式转换：" + distanceKm)
    }

    /**
     * Reassigned to the header's player view on every header bind and null before the first one.
     * Outside code can read it but cannot replace it.
     */
    var videoPlayer: NormalGSYVideoPlayer? = null
        private set

    /**
     * item is cast without checks in each branch, so the item's class must match the view type
     * reported by the holder.
     */
    protected fun convertItem(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            ViewType.HEADER.value -> {
                // The header item must be a TaskDetailHeader with a non-null taskVo; each !! on
                // taskVo throws if it is missing.
                val taskDetailInfo = (item!! as TaskDetailHeader).taskDetailInfo

                helper
                    .setText(R.id.nickname_receiver, taskDetailInfo.nickname)
                    .setText(
                        R.id.text_age,
                        mContext.resources.getString(R.string.nbsp) + mContext.resources.getString(R.string.nbsp) +
                                taskDetailInfo.taskVo!!.getAgeLimit()
                    )
                    .setText(
                        R.id.personalsignature_receive,
                        mContext.resources.getString(R.string.nbsp) + mContext.resources.getString(R.string.nbsp) +
                                taskDetailInfo.taskVo!!.getdescription()
                    )
                    .setText(R.id.text_is_online, taskDetailInfo.taskVo!!.isOnline())
                    .setText(R.id.text_releasetime, taskDetailInfo.taskVo!!.getReleaseTimeHour())
                    .setText(R.id.text_recivegift, "收礼 " + taskDetailInfo.receivedGifts)
                    .setText(R.id.text_sendgift, "送礼 " + taskDetailInfo.givenGifts)
                    .setText(
                        R.id.text_price,
                        "￥:" + (mContext.resources.getString(R.string.nbsp)) +
                                taskDetailInfo.taskVo!!.price + "/" + taskDetailInfo.taskVo!!.unit
                    )
                    .setText(R.id.text_sex, taskDetailInfo.taskVo!!.getSex())
                    .setText(R.id.text_distance, "$distanceKm" + " KM")

                // The badge background is chosen by the exact text that isOnline returns. "线上"
                // gets orange, and every other value gets blue.
                val textRelease = helper.getView<TextView>(R.id.text_is_online)
                if (taskDetailInfo.taskVo!!.isOnline() == "线上") {
                    textRelease.setBackground(mContext.resources.getDrawable(R.drawable.shap_orange_corners))
                } else {
                    textRelease.setBackground(mContext.resources.getDrawable(R.drawable.shape_blue_corners))
                }

                val crownheadView = helper.getView<CrownSexHeadView>(R.id.imageview_receiver_head)
                crownheadView.setSex(taskDetailInfo.sex)
                ImageUtils2.loadImage(crownheadView.imageHead!!, taskDetailInfo.avatar)

                val vipLevelView = helper.getView<VipLevelView>(R.id.viplevel_receiver)

                // vipType 0 shows userlevel, and 1 or 2 show vipLevel with their own badge style.
                // Any other value leaves the view as a recycled holder last set it.
                when (taskDetailInfo.vipType) {
                    0 -> {
                        vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                        vipLevelView.setText(taskDetailInfo.userlevel)
                    }
                    1 -> {
                        vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                        vipLevelView.setText(taskDetailInfo.vipLevel)
                    }
                    2 -> {
                        vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                        vipLevelView.setText(taskDetailInfo.vipLevel)
                    }
                }

                val ratingBar = helper.getView<RatingBar>(R.id.ratingBar3)
                ratingBar.rating = taskDetailInfo.starLevel.toFloat()

                val labelView = helper.getView<BaseLabelView>(R.id.label_view)
                // listhot and every name in it must be non-null, or the !! throws during binding.
                val hotcontent = taskDetailInfo.listhot!!
                val audi = ArrayList<String>()
                hotcontent.forEach {
                    audi.add(it.name!!)
                }
                labelView.setLabels(audi)

                val concernButton = helper.getView<ConcernButton>(R.id.btn_concern)

                //关注按钮被点击
                helper.addOnClickListener(R.id.btn_concern)
                // These ids are registered as child clicks, so taps on them go to the adapter's
                // child-click listener rather than being handled here.
                helper.addOnClickListener(R.id.text_report)
                helper.addOnClickListener(R.id.img_report)
                // Both ids are compared as strings, so ids of different numeric types still match
                // when their digits match. When the viewer owns the task, the follow button turns
                // INVISIBLE and keeps its space. Otherwise attentionState 1 shows it unselected,
                // and any other value shows it selected.
                if (taskDetailInfo.taskVo!!.userId.toString() != (DataManager.getUserId()).toString()) {
                    concernButton.setButtonTexts("关注", "取消关注")
                    if (taskDetailInfo.attentionState == 1) {
                        concernButton.setSelected(false)
                    } else {
                        concernButton.setSelected(true)
                    }
                } else {
                    concernButton.setVisibility(View.INVISIBLE)
                }

                val mRecyclerView = helper.getView<RecyclerView>(R.id.gridView_circle_img)

                // Only the first Picture is read, and its URL holds several URLs joined by ';'.
                // For example, "a.jpg;b.jpg" yields two entries and a two-column grid.
                if (taskDetailInfo.listImages!!.isNotEmpty()) {
                    //任务图集
                    var pList = ArrayList<String>()
                    var listPict = (taskDetailInfo.listImages!![0] as Picture).getUrl()

                    var pictList = listPict.toString().split(";")
                    pictList.forEach {
                        pList.add(it)
                    }
                    if (pictList.size > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE)
                        mRecyclerView.setHasFixedSize(true)
                        mRecyclerView.setVisibility(View.VISIBLE)

                        // This adapter is passed as the third argument, which ties the image grid
                        // to onRefresh below.
                        var picadapter = ResImageAdapter(mContext, pList, this)

                        // One image uses one column, two images use two, and three or more use
                        // three columns with a spacing decoration of 12 / 4 = 3. addOnce is called
                        // only in the three-column case.
                        val spanCount = when (pictList.size) {
                            1 -> 1
                            2 -> 2
                            else -> {
                                SpacesItemDecoration.addOnce(mRecyclerView, 12 / 4)
                                3
                            }

                        }
                        var gridLayoutManager = GridLayoutManager(mContext, spanCount)
                        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL)
                        mRecyclerView.setLayoutManager(gridLayoutManager)
                        mRecyclerView.setAdapter(picadapter)
                        picadapter.setFlag(false)
                        picadapter.notifyDataSetChanged()
                    }
                } else {
                    mRecyclerView.setVisibility(View.GONE)
                }

                var videoList = taskDetailInfo.getVideos()
                // The player field is taken from whichever header holder is bound last, so it
                // always refers to the current header's view.
                videoPlayer = helper.getView<NormalGSYVideoPlayer>(R.id.videoView)

                if (videoList!!.isNotEmpty()) {
                    if (videoList.size > 0) {
                        // Only the first video is shown. Its url is played, and its videoName is
                        // loaded as the cover image through a fresh ImageView.
                        var videoExample = videoList[0]

                        videoPlayer!!.setVisibility(View.VISIBLE)
                        val thumbImageView = ImageView(mContext)
                        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        videoPlayer!!.getBackButton().setVisibility(View.GONE)
                        // The fullscreen button is overridden to open the player in a full-screen
                        // window with the second and third flags set to true.
                        videoPlayer!!.getFullscreenButton().setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                //直接横屏
                                videoPlayer!!.startWindowFullscreen(mContext, true, true)
                            }
                        })
                        videoPlayer!!.setIsTouchWiget(true)
                        videoPlayer!!.setUp(videoExample.url, true, "")
                        ImageUtils2.loadImage(thumbImageView, videoExample.videoName)
                        //增加封面
                        videoPlayer!!.setThumbImageView(thumbImageView)
                    } else videoPlayer!!.setVisibility(View.GONE)

                } else {
                    videoPlayer!!.setVisibility(View.GONE)
                }
                // An ongoing task hides the price, gift and report views and shows the hourglass,
                // count-down and button row. A finished task hides the count-down. Any other state
                // keeps the layout's defaults or a recycled holder's state.
                if (taskDetailInfo.taskVo!!.getState() == TaskVo.STATE.ON_GOING) {
                    //进行中的任务
                    helper.getView<TextView>(R.id.text_price).setVisibility(View.INVISIBLE)
                    helper.getView<ImageView>(R.id.img_recivegift).setVisibility(View.GONE)
                    helper.getView<ImageView>(R.id.img_sendgift).setVisibility(View.GONE)
                    helper.getView<TextView>(R.id.text_recivegift).setVisibility(View.GONE)
                    helper.getView<TextView>(R.id.text_sendgift).setVisibility(View.GONE)
                    helper.getView<ImageView>(R.id.img_report).setVisibility(View.GONE)
                    helper.getView<TextView>(R.id.text_report).setVisibility(View.GONE)
                    //倒计时
                    helper.getView<ImageView>(R.id.image_hourglass).setVisibility(View.VISIBLE)
                    helper.getView<TimerTaskTextView>(R.id.text_count_down).setVisibility(View.VISIBLE)
                    helper.getView<LinearLayout>(R.id.lin_btnlayout).setVisibility(View.VISIBLE)
                }
                if (taskDetailInfo.taskVo!!.getState() == TaskVo.STATE.FINISHED) {
                    helper.getView<ImageView>(R.id.image_hourglass).setVisibility(View.GONE)
                    helper.getView<TimerTaskTextView>(R.id.text_count_down).setVisibility(View.GONE)
                }
                // The time range is passed only when the count-down is visible, which depends on
                // the state checks above and on the layout default.
                if (helper.getView<TimerTaskTextView>(R.id.text_count_down).getVisibility() == View.VISIBLE) {
                    helper.getView<TimerTaskTextView>(R.id.text_count_down).setTimeRange(timeStart, timeEnd)
                }
                //跳转聊天
                helper.getView<ImageView>(R.id.imageview_msg).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Chat and the call dialog both need phoneNumber. When it is null, the tap
                        // does nothing.
                        if (taskDetailInfo.phoneNumber != null) {
                            ChatLauncher.openChat(mContext, taskDetailInfo.phoneNumber!!)
                        }

                    }

                })
                //手机拨号
                helper.getView<ImageView>(R.id.imageview_phone).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (taskDetailInfo.phoneNumber != null) {
                            var phoneCallDialog =
                                PhoneCallDialog(mContext, taskDetailInfo.phoneNumber!!)
                            phoneCallDialog.show()
                        }

                    }

                })
            }
            ViewType.TITLE.value -> {
            }
            ViewType.COMMENT.value -> {
                // The comment item must be a TaskCommentBean. commentTime must be non-null, and
                // only its part before the first space is shown, so "D T" displays "D".
                val bean = (item as TaskCommentBean).data
                val commentAvatar = helper.getView<CircleImageView>(R.id.imageview_receiver_head)
                ImageUtils2.loadImage(commentAvatar, bean.avatar)
                // text_view comes from the chat module's R class, not from this app's R.
                helper.setText(com.dalmelia.chat.R.id.text_view, bean.nickname)
                    .setText(
                        R.id.text_releasetime,
                        bean.commentTime!!.split(" ")[0]
                    )
                    .setText(R.id.text_comment, bean.commentContent)
                val ratingBar = helper.getView<RatingBar>(R.id.item_recipients_rb)
                ratingBar.rating = bean.star.toFloat()

                val vipLevelView = helper.getView<VipLevelView>(R.id.viplevel_receiver)

                when (bean.vipType) {
                    0 -> {
                        vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                        vipLevelView.setText(bean.userlevel)
                    }
                    1 -> {
                        vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                        vipLevelView.setText(bean.vipLevel)
                    }
                    2 -> {
                        vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                        vipLevelView.setText(bean.vipLevel)
                    }
                }

                val flowlayout = helper.getView<TagFlowLayout>(R.id.flowcontent)

                // hotContent is expected in a form like "[a,b,]". The outer characters are cut
                // off, which leaves "a,b,". Splitting gives a, b and an empty string, and the
                // empty one is dropped, so two tags appear. A string shorter than two characters
                // makes subSequence throw, and the catch leaves the flow layout as it was.
                try {
                    // hotContent is a bracketed, comma separated list
                    var cutComment = bean.hotContent.toString()
                    var deleleBrkect = cutComment.subSequence(1, cutComment.length - 1)
                    var deleLList = deleleBrkect.toString().split(",")
                    if (deleLList.size > 0) {
                        flowlayout.setVisibility(View.VISIBLE)
                        val splitList = ArrayList<String>()
                        deleLList.forEach {
                            if (it.isNotEmpty()) splitList.add(it)
                        }
                        // Any empty tag returns null instead of an inflated view.
                        flowlayout.setAdapter(object : TagAdapter<String>(splitList) {
                            override fun getView(parent: FlowLayout?, position: Int, t: String?): View? {
                                if (t.isNullOrEmpty()) {
                                    return null
                                }
                                return mLayoutInflater.inflate(R.layout.item_textview, flowlayout, false).apply {
                                    var txt = this as TextView
                                    txt.setText(t)
                                }
                            }
                        })
                    } else {
                        flowlayout.setVisibility(View.GONE)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            MineAdapter.ViewType.DIVIDER.value -> {
            }
            ViewType.TASK_FOLLOW_TITLE.value -> {

            }
            ViewType.TASK_FOLLOW_VALUE.value -> {
                // The timeline entry must be a TaskFollowValue. Its views show a title, a time,
                // dot and line connectors, and add-time details.
                val taskFollow = item as TaskFollowValue
                var item_text = helper.getView<TextView>(R.id.item_text)
                var item_date = helper.getView<TextView>(R.id.item_date)
                var tracLine = helper.getView<View>(R.id.item_line_top)
                var botLine = helper.getView<View>(R.id.item_line_bottom)
                var itemDot = helper.getView<View>(R.id.item_circle)
                var unfocuseColor = mContext.resources.getColor(R.color.color_text_recent_title)
                // focuscolor is transparent and is used to blank out connector lines at the ends
                // of the timeline.
                var focuscolor = mContext.resources.getColor(R.color.transparent)

                  var addtimeuint=helper.getView<TextView>(R.id.item_addtime_uint)
                  var addtimeprice=helper.getView<TextView>(R.id.item_addtime_price)

                item_text.setText(taskFollow.title)
                //加时
                when(taskFollow.title){
                    "加时"->{
                        addtimeuint.setText("加时"+taskFollow.addtimeuint)
                        addtimeprice.setText("金额："+taskFollow.addtimeprice+"元")
                    }
                }

                // Shows the part after the first space, so "D T" shows "T". A null, empty or
                // space-free time leaves the date view unchanged.
                val followTime = taskFollow.time
                if (!followTime.isNullOrEmpty()) {
                    var time = followTime.split(" ")
                    if (time.size > 1) {
                        item_date.setText(time[1])
                    }
                }

                // A flagged entry gets the title text colour and a blue dot. An unflagged entry
                // keeps whatever the holder already shows.
                if (taskFollow.isfouces) {
                    item_text.setTextColor(unfocuseColor)
                    itemDot.setBackground(mContext.resources.getDrawable(R.drawable.point_circle_task_blue))
                }

                // The TOP entry hides its upper line and the BOT entry hides its lower line, so
                // the timeline does not extend past its ends. MID keeps both lines.
                when (taskFollow.type) {
                    TaskFollowValue.ItemType.TOP.value -> {
                        tracLine.setBackgroundColor(focuscolor)
                    }
                    TaskFollowValue.ItemType.MID.value -> {
                    }
                    TaskFollowValue.ItemType.BOT.value -> {
                        botLine.setBackgroundColor(focuscolor)
                    }

                }

            }
        }
    }

    /**
     * object is cast to ArrayList<String> and passed as "urlist" with position as "index", so the
     * caller must supply an ArrayList or the cast throws.
     */
    override fun onRefresh(position: Int, `object`: Any?) {
        val intent = Intent().apply {
            setClass(mContext, NewBigImgActivity::class.java)
            putExtra("index", position)
            val bundle = Bundle().also {
                it.putSerializable("urlist", `object` as ArrayList<String>)
            }
            putExtras(bundle)
        }
        mContext!!.startActivity(intent)
    }

}
