/*
 * Binds rows of one item type, TASK_USER_DETAILS, into item_personalinfo. Each row shows a user's
 * name, avatar, two VIP badges, two star ratings and a follow button, then three optional
 * sections: a photo grid, the first video and a remark block. Each section is wrapped in its own
 * try, so a failure in one skips only that section. The adapter also serves as the refresh
 * listener handed to each photo grid's ResImageAdapter, and onRefresh opens NewBigImgActivity from
 * that callback. videoPlayer exposes the player of the last row bound with a video.
 */
package com.dalmelia.accompany.ui.personalinformation

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RatingBar
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.TaskUserDetails
import com.dalmelia.accompany.ui.circle.NewBigImgActivity
import com.dalmelia.accompany.ui.circle.ResImageAdapter
import com.dalmelia.accompany.ui.taskdetail.common.ViewType
import com.dalmelia.accompany.ui.widget.ConcernButton
import com.dalmelia.accompany.ui.widget.CrownSexHeadView
import com.dalmelia.accompany.ui.widget.SpacesItemDecoration
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.utils.DataManager
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class PersonalInfoAdapter(iRefreshListener: Base_IRefreshListener) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(arrayListOf()),
    Base_IRefreshListener {
    private val refreshListener: Base_IRefreshListener = iRefreshListener

    init {
        // Only this type gets a layout here, and bindUserItem handles only this type.
        addItemType(ViewType.TASK_USER_DETAILS.value,R.layout.item_personalinfo)
    }

    /**
     * Every row goes through bindUserItem, which switches on the holder's view type.
     */
    public override fun convert(holder: BaseViewHolder, o: MultiItemEntity?) {
        bindUserItem(holder, o)
    }
    /**
     * Assigned only when a row with a valid first video is bound, so it is null until then. A
     * later row without a video does not clear it.
     */
    var videoPlayer: NormalGSYVideoPlayer? = null
        private set

    /**
     * Any other view type leaves the holder untouched. Recycled holders keep state from their
     * previous row wherever a branch below sets nothing.
     */
    protected fun bindUserItem(helper: BaseViewHolder, entity: MultiItemEntity?) {
        when (helper.itemViewType) {
            ViewType.TASK_USER_DETAILS.value -> {
                // The cast requires the entity to be a non-null TaskUserDetails; anything else
                // throws before any view is set.
                val user = (entity as TaskUserDetails).user
                helper.setText(R.id.text_name, user.nickname)
                val imgHead = helper.getView<CrownSexHeadView>(R.id.img_head)
                imgHead.setSex(user.sex)
                // The !! throws if the head view has no inner image view.
                ImageLoader.loadImage(imgHead.imageHead!!, user.avatar)
                val vipLevelView = helper.getView<VipLevelView>(R.id.vipLevelView6)
                // vipType 0 shows userlevel with NORMAL styling. Types 1 and 2 show vipLevel with
                // PLATINUM or DIAMOND styling. Any other value sets nothing, so a recycled row
                // keeps its previous badge.
                when (user.vipType) {
                    0 -> {
                        vipLevelView.setText(user.userlevel)
                        vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                    }
                    1 -> {
                        vipLevelView.setText(user.vipLevel)
                        vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                    }
                    2 -> {
                        vipLevelView.setText(user.vipLevel)
                        vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                    }
                }
                val ratingBar = helper.getView<RatingBar>(R.id.ratingBar)
                // Both rating bars show the same starLevel.
                ratingBar.rating = user.starLevel.toFloat()
                val ratingBar3 = helper.getView<RatingBar>(R.id.ratingBar3)
                ratingBar3.rating = user.starLevel.toFloat()
                // The second badge follows the same vipType mapping as vipLevelView6.
                val vipLevelView3 = helper.getView<VipLevelView>(R.id.vipLevelView3)
                when (user.vipType) {
                    0 -> {
                        vipLevelView3.setText(user.userlevel)
                        vipLevelView3.setLevel(VipLevelView.LEVEL.NORMAL)
                    }
                    1 -> {
                        vipLevelView3.setText(user.vipLevel)
                        vipLevelView3.setLevel(VipLevelView.LEVEL.PLATINUM)
                    }
                    2 -> {
                        vipLevelView3.setText(user.vipLevel)
                        vipLevelView3.setLevel(VipLevelView.LEVEL.DIAMOND)
                    }
                }
                val concernButton = helper.getView<ConcernButton>(R.id.btn_concern)
                // Taps are routed to the adapter's child-click listener. The registration happens
                // even when the button is hidden below.
                helper.addOnClickListener(R.id.btn_concern)
                // Both ids are compared as strings, so an id of 42 matches "42". On the user's own
                // profile the button is INVISIBLE, which keeps its layout space.
                if (user.id.toString() != DataManager.getUserId().toString()) {
                    concernButton.visibility = View.VISIBLE
                    concernButton.setButtonTexts("关注", "取消关注")
                    // attentionState 1 leaves the button unselected; every other value selects it.
                    if (user.attentionState == 1) {
                        concernButton.isSelected = false
                    } else {
                        concernButton.isSelected = true
                    }
                } else {
                    concernButton.visibility = View.INVISIBLE
                }

                //-----------加载照片----------------------
                try {
                    // Splitting keeps empty pieces. "a.jpg;b.jpg;" yields three entries, and ""
                    // yields one empty entry. A null imagePath throws here, and the catch below
                    // skips the whole photo section, including its checkbox.
                    val imagePaths: List<String> = user.imagePath!!.split(";")
                    if (imagePaths != null) {
                        val recyclerPics: RecyclerView =
                            helper.getView<RecyclerView>(R.id.recycler_pics)
                        // Grid setup runs on the first bind and whenever the image list changes;
                        // the spacing decoration is added at most once.
                        if (recyclerPics.adapter == null || recyclerPics.getTag(R.id.recycler_pics) != user.imagePath) {
                            // The raw string is stored as the tag, so rebinding the same list
                            // keeps the existing grid and adapter.
                            recyclerPics.setTag(R.id.recycler_pics, user.imagePath)
                            val imageData: ArrayList<String> = ArrayList()
                            for (str in imagePaths) {
                                imageData.add(str)
                            }
                            // This adapter is passed as the listener, which routes image taps to
                            // onRefresh.
                            val resImageAdapter =
                                ResImageAdapter(mContext, imageData, this@PersonalInfoAdapter)
                            // One image gives one column and two give two. Three or more use three
                            // columns plus the spacing decoration, so five images lay out as 3 +
                            // 2. Split always returns at least one entry, so a zero count cannot
                            // reach this branch.
                            val columnCount = when (imagePaths.size) {
                                1 -> 1
                                2 -> 2
                                else -> {
                                    SpacesItemDecoration.addOnce(recyclerPics, 3)
                                    3
                                }
                            }
                            val gridLayoutManager =
                                GridLayoutManager(mContext, columnCount)
                            gridLayoutManager.orientation = GridLayoutManager.VERTICAL
                            recyclerPics.layoutManager = gridLayoutManager
                            recyclerPics.adapter = resImageAdapter
                        }


                        val checkBoxPics = helper.getView<CheckBox>(R.id.check_box_pics)
                        if (imagePaths.isNotEmpty())
                            checkBoxPics.text = "收起"
                        // Setting a listener replaces the one from the previous bind. Checked
                        // hides the grid and unchecked shows it, with the label switched to match.
                        checkBoxPics.setOnCheckedChangeListener { buttonView, isChecked ->
                            if (isChecked) {
                                checkBoxPics.text = "展开"
                                recyclerPics.visibility = View.GONE

                            } else {
                                checkBoxPics.text = "收起"
                                recyclerPics.visibility = View.VISIBLE
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                //-----------------加载视频-----------------------
                try {
                    // Only the first video is used. A null or empty listVideos throws, and the
                    // catch skips the video section.
                    val url = user.listVideos!![0].url
                    val videoName = user.listVideos!![0].videoName
                    // Both fields must be non-null. videoName is loaded as the cover image below.
                    if (videoName != null && url != null) {
                        videoPlayer = helper.getView<NormalGSYVideoPlayer>(R.id.videoView)
                        videoPlayer!!.visibility = View.VISIBLE
                        IjkMediaPlayer().release()
                        val imageView = ImageView(mContext)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        videoPlayer!!.backButton.visibility = View.GONE
                        // Fullscreen is opened from this adapter's context each time the button is
                        // tapped.
                        videoPlayer!!.fullscreenButton.setOnClickListener {
                            videoPlayer!!.startWindowFullscreen(mContext, true, true)
                        }
                        videoPlayer!!.setIsTouchWiget(true)
                        videoPlayer!!.setUp(url, true, "")
                        // The cover loads into a fresh ImageView, which then replaces the player's
                        // thumbnail.
                        ImageLoader.loadImage(imageView, videoName)
                        videoPlayer!!.thumbImageView = imageView
                        val checkBoxVideo = helper.getView<CheckBox>(R.id.check_box_video)
                        if (url.isNotEmpty())
                            checkBoxVideo.text = "收起"
                        // The player is looked up through the holder when toggled, so the holder's
                        // current videoView is shown or hidden.
                        checkBoxVideo.setOnCheckedChangeListener { buttonView, isChecked ->
                            if (isChecked) {
                                checkBoxVideo.text = "展开"
                                helper.getView<NormalGSYVideoPlayer>(R.id.videoView).visibility = View.GONE
                            } else {
                                checkBoxVideo.text = "收起"
                                helper.getView<NormalGSYVideoPlayer>(R.id.videoView).visibility = View.VISIBLE
                            }
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //-----------------加载备注-----------------------

                try {
                    val constrainPerson =
                        helper.getView<ConstraintLayout>(R.id.constrain_person)
                    // An empty or null remark leaves constrain_person with whatever visibility it
                    // already had.
                    if (!user.remark.isNullOrEmpty()) {
                        constrainPerson.visibility = View.VISIBLE
                        // text_name is set again to the same nickname before the remark text is
                        // set.
                        helper.setText(R.id.text_name, user.nickname)
                            .setText(R.id.text_info, user.remark)
                        // The remark block has its own avatar, bound the same way as img_head.
                        val imgHead3 = helper.getView<CrownSexHeadView>(R.id.img_head_3)
                        imgHead3.setSex(user.sex)
                        ImageLoader.loadImage(imgHead3.imageHead!!, user.avatar)
                        val checkBoxPerson = helper.getView<CheckBox>(R.id.check_box_person)
                        checkBoxPerson.text = "收起"
                        // Same toggle pattern as the photo and video sections: checked hides the
                        // block and unchecked shows it.
                        checkBoxPerson.setOnCheckedChangeListener {
                                buttonView,
                                isChecked
                            ->
                            if (isChecked) {
                                checkBoxPerson.text = "展开"
                                constrainPerson.visibility = View.GONE
                            } else {
                                checkBoxPerson.text = "收起"
                                constrainPerson.visibility = View.VISIBLE
                            }
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }


    /**
     * i is used as the index to open at, and o must be an ArrayList<String>; any other type throws
     * at the cast. Both go to NewBigImgActivity under the keys "index" and "urlist". The !!
     * requires the adapter to have a context.
     */
    override fun onRefresh(i: Int, o: Any?) {
        val intent = Intent()
        val bundle = Bundle()
        intent.setClass(mContext, NewBigImgActivity::class.java)
        intent.putExtra("index", i)
        bundle.putSerializable("urlist", o as ArrayList<String>)
        intent.putExtras(bundle)
        mContext!!.startActivity(intent)
    }

}
