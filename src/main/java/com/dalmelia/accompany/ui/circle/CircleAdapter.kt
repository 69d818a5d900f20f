/*
 * Builds the rows of a mixed "circle" feed in a RecyclerView. Each row has a numeric view type,
 * and that type picks both its layout and its binding branch. Titles, a horizontal strip of
 * followed users, a rank board with two tabs, and full post cards each get their own binding code.
 * Post cards also handle the image grid, the inline video player, counts, the time and the follow
 * or delete controls. Taps on images, rank entries and the rank footer start other activities. A
 * shared item decoration and a span lookup set spacing and column widths by row type.
 */
package com.dalmelia.accompany.ui.circle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer
import com.ralmevia.widget.HotRankView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Concerned
import com.dalmelia.accompany.entity.Dynamic
import com.dalmelia.accompany.entity.HomeMultiEntity
import com.dalmelia.accompany.entity.Title
import com.dalmelia.accompany.entity.TopRank
import com.dalmelia.accompany.ui.home.RankAdapter
import com.dalmelia.accompany.ui.personalinformation.PersonalInfoActivity
import com.dalmelia.accompany.ui.ranklist.RankListActivity
import com.dalmelia.accompany.ui.ranklist.RankType
import com.dalmelia.accompany.ui.widget.BaseTabView
import com.dalmelia.accompany.ui.widget.Base_RankLabelView
import com.dalmelia.accompany.ui.widget.ConcernButton
import com.dalmelia.accompany.ui.widget.RankHeaderView
import com.dalmelia.accompany.ui.widget.SpacesItemDecoration
import com.dalmelia.accompany.ui.widget.TabItemView
import com.dalmelia.accompany.ui.widget.TabLayout
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.DividerHelper
import com.dalmelia.accompany.util.ImageUtils2
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.base_module.utils.DateUtils

/**
 * Extends the library's multi-type adapter, starting with an empty list. It also serves as the
 * listener that image cells report taps to. The view passed in is only handed on to each
 * RankAdapter this class creates.
 */
class CircleAdapter(private val view:CircleListContract.View2) :BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList<MultiItemEntity>()),Base_IRefreshListener{
    /**
     * Public so the host can reach the player most recently started from a card's start button; it
     * stays null until such a tap happens.
     */
    var currentVideoPlayer: NormalGSYVideoPlayer? = null
    /**
     * Data for the CONCERNEDLIST row; it is read on every bind of that row, so it must be set
     * before that row is bound to show anything.
     */
    private var concernedList: ArrayList<Concerned> = ArrayList()
    /**
     * These values must match the itemType reported by each entity, the layouts registered in
     * init, the span lookup, and the decoration below.
     */
    enum class ViewType(val value:Int){
       TITLE(0),
       CONCERNED(1),
       MORE(2),
       DYNAMIC(3),
       CONCERNEDLIST(4),
       RANK(5),
       NODYNAMIC(6)
    }
    class MyBaseViewHolder(view:View): BaseViewHolder(view)
    /**
     * Every holder is created as MyBaseViewHolder, which is what makes the unchecked cast in
     * convert hold.
     */
    override fun createBaseViewHolder(view: View): BaseViewHolder = MyBaseViewHolder(view)

    /**
     * Stores the given list reference without copying it; a later bind of the CONCERNEDLIST row
     * picks up whatever the list then holds.
     */
    fun setConcernedList(list: ArrayList<Concerned>) {
        concernedList = list
    }

    override fun convert(helper1: BaseViewHolder?, item: MultiItemEntity?) {
        convertItem(helper1 as MyBaseViewHolder,item)
    }

    /**
     * Dispatches on the holder's view type and casts the entity to the type that view type is
     * expected to carry. A mismatched entity fails at the cast.
     */
    protected fun convertItem(helper: MyBaseViewHolder, entity: MultiItemEntity?) {
        val viewType:Int = helper.itemViewType
        when(viewType){
            ViewType.TITLE.value->{
                val title = entity as Title
                helper.setText(R.id.text_view,title.title)
            }
            ViewType.RANK.value->{
                bindRankItem(helper, entity as HomeMultiEntity)
            }
            // CONCERNED, MORE and NODYNAMIC rows bind nothing; their registered layouts are shown
            // as inflated.
            ViewType.CONCERNED.value->{

            }
            ViewType.CONCERNEDLIST.value->{
                if(concernedList != null) {
                    // A new horizontal adapter and layout manager are created on every bind of
                    // this row, so the strip always reflects the current concernedList.
                    val adapter = HorizontallyRecycleAdapter(mContext, concernedList)
                    val view = helper.getView<RecyclerView>(R.id.recycleView_item_circle)
                    val linearLayoutManager = LinearLayoutManager(mContext)
                    linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    view.adapter = adapter
                    view.layoutManager = linearLayoutManager
                    view.isNestedScrollingEnabled = false
                }
            }
            ViewType.MORE.value->{

            }
            ViewType.NODYNAMIC.value->{

            }
            ViewType.DYNAMIC.value->{
                // The non-null assertion makes a null entity for a DYNAMIC row throw. The click
                // ids registered just below go to the adapter's child-click listener, which the
                // host handles.
                val dynamic = entity as Dynamic?
                helper.setText(R.id.name,dynamic!!.nickname)
                        .setText(R.id.text_description,dynamic.content)
                        .addOnClickListener(R.id.layout_comment)
                        .addOnClickListener(R.id.layout_favor)
                        .addOnClickListener(R.id.btn_concern)
                        .addOnClickListener(R.id.constrain_circle_item)
                        .addOnClickListener(R.id.delete_menu)

                //头像
                val diamond = helper.getView<ImageView>(R.id.image_diamond)
                // The header view is handed the diamond icon before any crown is set, so it can
                // manage that icon together with the avatar.
                val rankAvatarView = helper.getView<RankHeaderView>(R.id.user_image)
                rankAvatarView.setDiamondView(diamond)
                val headerView = rankAvatarView.getHeaderView()
                ImageUtils2.loadImageWithFallback(headerView!!, dynamic.avatar, 0.5f)

                val text = rankAvatarView.getRankView()
                // The rank number view is always hidden here; a ranking of 1, 2 or 3 picks a
                // matching crown, and any other value, including 0, picks OTHER.
                text!!.visibility = View.INVISIBLE
                when(dynamic.ranking){
                    1->rankAvatarView.setCrown(RankHeaderView.CrownType.ONE)
                    2->rankAvatarView.setCrown(RankHeaderView.CrownType.TWO)
                    3->rankAvatarView.setCrown(RankHeaderView.CrownType.THREE)
                    else->rankAvatarView.setCrown(RankHeaderView.CrownType.OTHER)
                }
                var levelView = helper.getView<VipLevelView>(R.id.layout_vipLevel)
                var diamondIcon = helper.getView<ImageView>(R.id.image_diamond)
                // vipType 0 shows userLevel, while 1 and 2 show vipLevel; only 2 makes the diamond
                // icon visible. Any other value leaves the level view and icon as they already
                // were.
                when(dynamic.vipType){
                    0-> {
                        levelView.setLevel(VipLevelView.LEVEL.NORMAL)
                        levelView.setText(dynamic.userLevel)
                        diamondIcon.visibility = View.GONE
                    }
                    1->{
                        levelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                        levelView.setText(dynamic.vipLevel)
                        diamondIcon.visibility = View.GONE
                    }
                    2->{
                        levelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                        levelView.setText(dynamic.vipLevel)
                        diamondIcon.visibility = View.VISIBLE
                    }
                }
                val rankLabelView = helper.getView<Base_RankLabelView>(R.id.hot_ranklavle)
                // The four hot flags from the post's map are passed in this fixed order: nation,
                // province, city, rich.
                rankLabelView.setLabelVisibility(dynamic.map.hotForNation,dynamic.map.hotForProvince,dynamic.map.hotForCity,dynamic.map.hotForRich)

                val imagesPath = dynamic.imagesPath
                val videoName = dynamic.videoName
                val videoPath = dynamic.videoPath

                val normalGSYVideoPlayer = helper.getView<NormalGSYVideoPlayer>(R.id.videoView)
                val gridView_circle_img = helper.getView<RecyclerView>(R.id.gridView_circle_img)
                //图片数组不为空
                if(imagesPath!=null){
                    gridView_circle_img.setHasFixedSize(true)
                    gridView_circle_img.visibility = View.VISIBLE
                    // Paths are separated by ";". For example, "a;b;c" gives three cells in three
                    // columns. A trailing separator adds an empty entry that is still counted, so
                    // "a;b;" also gives three, and an empty string gives one.
                    var urlist = imagesPath.split(";")
                    val strings = ArrayList<String>()
                    for(path:String in urlist){
                        strings.add(path)
                    }
                    val resImageAdapter = ResImageAdapter(mContext, strings,this)

                    //设置图片网格，一行可以摆放3/2张图片
                    var  gridCount = 3
                    // One image gets one full-width column and two images get two columns. Three
                    // or more get three columns, and only that case adds the 3-unit spacing.
                    when(urlist.size){
                        1->gridCount = 1
                        2-> gridCount = 2
                        else->{
                            // Holders are recycled, so the count check keeps the spacing from
                            // being stacked again each time this card is bound.
                            if(gridView_circle_img.itemDecorationCount==0){
                                gridView_circle_img.addItemDecoration(SpacesItemDecoration(3))
                            }
                            gridCount = 3
                        }
                    }
                    val gridLayoutManager = GridLayoutManager(mContext, gridCount)
                    gridLayoutManager.orientation = GridLayoutManager.VERTICAL
                    gridView_circle_img.layoutManager = gridLayoutManager
                    gridView_circle_img.adapter = resImageAdapter
                    gridView_circle_img.isNestedScrollingEnabled = false
                    // The flag is set on each newly created ResImageAdapter before the refresh
                    // call; its effect is decided inside that adapter.
                    resImageAdapter.setFlag(false)
                    resImageAdapter.notifyDataSetChanged()
                }else{
                    // Without images, the grid is hidden so a recycled holder does not show
                    // another post's pictures.
                    gridView_circle_img.visibility = View.GONE
                }

                // The player is shown only when both the video path and the thumbnail name are
                // present; otherwise it is hidden.
                if(videoName!=null&&videoPath!=null){
                    val videoPlayer: NormalGSYVideoPlayer = helper!!.getView<NormalGSYVideoPlayer>(R.id.videoView)
                    videoPlayer.visibility = View.VISIBLE

                    val imageView = ImageView(mContext)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    val backButton = videoPlayer.backButton
                    backButton.visibility = View.GONE
                    // The fullscreen button always opens the window fullscreen directly, whatever
                    // state the player is in.
                    videoPlayer.fullscreenButton.setOnClickListener {
                        videoPlayer.startWindowFullscreen(mContext, true, true)
                    }
                    videoPlayer.setIsTouchWiget(true)
                    videoPlayer.setUp(videoPath,true,"")
                    // videoName is loaded as the cover image into a fresh ImageView, which then
                    // becomes the player's thumbnail.
                    ImageUtils2.loadImage(imageView, videoName)
                    videoPlayer.thumbImageView = imageView
                    // Recording the player before acting on its state lets the host pause or
                    // release the last one the user touched. States other than the ones checked
                    // below do nothing on tap.
                    videoPlayer.startButton.setOnClickListener {
                        currentVideoPlayer = videoPlayer
                        //按播放器状态码切换：5 暂停，2 播放中，0 或 6 重新开始
                        if(videoPlayer.currentState == 5){
                            videoPlayer.onVideoResume()
                        }else if(videoPlayer.currentState == 2){
                            videoPlayer.onVideoPause()
                        }else if(videoPlayer.currentState == 0 || videoPlayer.currentState == 6){
                            videoPlayer.startPlayLogic()
                            videoPlayer.startWindowFullscreen(mContext, true, true)
                        }

                    }
                }else{
                    normalGSYVideoPlayer.visibility = View.GONE
                }


                //点赞数
                val goodNum = dynamic.goodNum
                // A null count is shown as 0, so the text never reads "null".
                val values = goodNum?:0
                val favorTextview = helper.getView<TextView>(R.id.favor)
                favorTextview.setText(values.toString())

                //评论数
                val talkNum = dynamic.talkNum
                val t = talkNum?:0
                val commentTextview = helper.getView<TextView>(R.id.comment)
                commentTextview.text = t.toString()

                //显示热门
                val hotRankView = helper.getView<HotRankView>(R.id.hot_rankView)
                // The COUNTRY rank is added on every bind; only the visibility below depends on
                // this post.
                hotRankView.addRanks(HotRankView.RANK.COUNTRY)
                // The badge shows only for the nation's top post, as the country label above.
                hotRankView.visibility = if (dynamic.map.hotForNation == 1) View.VISIBLE else View.GONE

                val timeTxt = helper.getView<TextView>(R.id.textView19)
                // timed must be non-null, and at least three characters long for substring. The
                // last three characters are dropped before formatting; for example, a 13-character
                // value keeps its first 10.
                var date = dynamic.timed!!
                val sample = date.substring(0, date.length - 3)
                val timeStr = DateUtils.getStandardDate(sample)
                timeTxt.text = timeStr

                //关注数
                val followNum = helper.getView<TextView>(R.id.textView_foucesnum_circle)
                // attentionNum is concatenated as it stands, so a null value would show as "null"
                // in the sentence.
                followNum.setText("已有 " + dynamic.attentionNum + " 人关注")

                //关注按钮
                val concerBtn = helper.getView<ConcernButton>(R.id.btn_concern)
                val deleteMenu = helper.getView<ImageView>(R.id.delete_menu)
                // The arrow's open or closed state lives in this local, so each bind starts closed
                // and each tap flips it and rotates the arrow the matching way.
                var flag = false
                deleteMenu.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        if(!flag){
                            expandArrow(deleteMenu)
                            flag = true
                        }else{
                            collapseArrow(deleteMenu)
                            flag = false
                        }
                    }

                })

                //判断我的动态的显示逻辑
                if((dynamic.userId).toString().equals((DataManager.getUserId()).toString())){
                    // The post's userId and the signed-in id are compared as strings. The author
                    // sees the delete menu, and everyone else sees the follow button.
                    deleteMenu.visibility = View.VISIBLE
                    concerBtn.visibility = View.GONE
                }else{
                    deleteMenu.visibility = View.GONE
                    concerBtn.visibility = View.VISIBLE
                }

                // The two labels are set on every bind; the selection state below decides which
                // label the button shows.
                concerBtn.setButtonTexts("关注", "取消关注")

                // Only attentionType equal to 1 leaves the button unselected; null and every other
                // value select it.
                val flag2 = dynamic.attentionType
                if(flag2 == null || flag2 !=1){
                    concerBtn.isSelected = true
                }else{
                    concerBtn.isSelected = false
                }
            }

        }
    }

    /**
     * Rotates the view about its centre from 0 to 180 degrees over 200 ms. fillAfter keeps it at
     * 180 after the animation ends.
     */
    private fun expandArrow(arrow:View){
        val fromDegrees = 0.0f
        val toDegrees = 180f
        val animation = RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 200
        animation.fillAfter = true
        arrow.startAnimation(animation)
    }

    /**
     * The reverse of expandArrow: 180 back to 0 degrees over 200 ms, held at the end.
     */
    private fun collapseArrow(arrow: View){
        val fromDegrees = 180f
        val toDegrees = 0.0f
        val animation = RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 200
        animation.fillAfter = true
        arrow.startAnimation(animation)
    }




    /**
     * Called by ResImageAdapter, which received this adapter as its listener. It opens the
     * large-image screen at the tapped index. data must be an ArrayList<String>, or the cast
     * throws.
     */
    override fun onRefresh(index: Int, data: Any?) {
        val intent = Intent()
        intent.setClass(mContext, NewBigImgActivity::class.java)
        intent.putExtra("index", index)
        val bundle = Bundle()
        // The list travels as a Serializable under "urlist" inside a bundle, with the index as a
        // separate extra.
        bundle.putSerializable("urlist", data as ArrayList<String>)
        intent.putExtras(bundle)
        mContext.startActivity(intent)
    }


    /**初始化排行榜*/
    private fun bindRankItem(holder:BaseViewHolder,entity:HomeMultiEntity){
        val rv:RecyclerView = holder.getView(R.id.recycler_view)
        //先固定3列
        rv.layoutManager = GridLayoutManager(mContext, 3)
        // A fresh RankAdapter is made on each bind, so the tab listener, item click and footer
        // below are all rewired to it every time.
        val adapter = RankAdapter(view)
        rv.adapter = adapter
        rv.isNestedScrollingEnabled = false
        val tab = holder.getView<TabLayout>(R.id.tab_layout)
        // The tabs and the divider are added only while the tab layout is empty, so a recycled
        // holder does not get duplicate tabs or stacked dividers.
        if (tab.childCount == 0) {
            tab.addTab(TabItemView(mContext,  "红人榜"))
            tab.addTab(TabItemView(mContext,"富豪榜" ))
            tab.layoutTabs()
            val decoration = DividerHelper.createDecoration(mContext)
            rv.addItemDecoration(decoration)
        }
        // Position 0 shows hotRankList and 1 shows richRankList; each must be non-null when its
        // tab is chosen.
        tab.setOnTabSelectListener(object : BaseTabView.OnTabSelectListener {
            override fun onTabSelected(tab1: BaseTabView, position: Int) {
                var data: List<TopRank> = arrayListOf()
                when (position) {
                    // The non-null assertion makes a missing hot list throw as soon as tab 0 is
                    // selected.
                    0 -> data = entity.hotRankList!!
                    1 -> data = entity.richRankList!!
                }
                adapter.setNewData(data)
            }
        })


        //默认选中第一个标签
        tab.selectTab(0)

        //点击adapter中的条目可以跳到个人信息页面
        adapter.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent(mContext, PersonalInfoActivity::class.java)
                val topRank = adapter.getItem(position) as TopRank
                val userId = topRank.id
                intent.putExtra("userid",userId.toString())
                mContext.startActivity(intent)
            }
        })

        // The footer is inflated with rv as its parent but not attached, leaving that to
        // addFooterView.
        val footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_more, rv, false)
        footerView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                var position = tab.currentPosition
                // The cast requires the adapter's context to be an Activity.
                val context = mContext as Activity
                val intent = Intent(context, RankListActivity::class.java)
                // Tab 1 opens the rich list; any other position, including 0, opens the hot list.
                if (position == 1) {
                    intent.putExtra(RankListActivity.rankTypeKey, RankType.RICH_RANK)
                } else {
                    intent.putExtra(RankListActivity.rankTypeKey, RankType.HOT_RANK)
                }
                context.startActivity(intent)
            }

        })

        adapter.addFooterView(footerView)
    }

    /**
     * The decoration is added each time the adapter attaches, and it sets padding by the view type
     * of each child's adapter position.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        recyclerView.addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)

                // TITLE gets padding on both sides plus small top and bottom gaps; every type not
                // handled below gets both sides plus a 6.7 dp bottom gap.
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val itemViewType = getItemViewType(childAdapterPosition)
                when(itemViewType){
                    ViewType.TITLE.value->{
                        outRect.left = SizeUtils.dp2px(9.3f)
                        outRect.top = SizeUtils.dp2px(6.7f)
                        outRect.right = outRect.left
                        outRect.bottom = SizeUtils.dp2px(1f)
                    }
                    // The CONCERNEDLIST row is padded on the left only and the MORE row on the
                    // right only. That matches their span sizes of 5 and 1, which let them share a
                    // row in a six-span grid.
                    ViewType.CONCERNEDLIST.value->{
                        outRect.left = SizeUtils.dp2px(9.3f)
                        outRect.bottom = SizeUtils.dp2px(6.7f)
                    }
                    ViewType.MORE.value->{
                        outRect.right = SizeUtils.dp2px(9.3f)
                        outRect.bottom = SizeUtils.dp2px(6.7f)
                    }
                    else->{
                        outRect.left = SizeUtils.dp2px(9.3f)
                        outRect.right = outRect.left
                        outRect.bottom = SizeUtils.dp2px(6.7f)
                    }
                }
            }
        })
    }



    /**
     * Each ViewType is registered with its layout here, before any row is bound. A view type
     * without a registration has no layout to inflate.
     */
    init {
        addItemType(ViewType.TITLE.value,R.layout.item_circle_title)
        addItemType(ViewType.CONCERNED.value,R.layout.item_concerned_person)
        addItemType(ViewType.CONCERNEDLIST.value,R.layout.item_circle_horizontally_recyleview)
        addItemType(ViewType.MORE.value,R.layout.item_circle_more)
        addItemType(ViewType.DYNAMIC.value,R.layout.item_circle_dynamic)
        addItemType(ViewType.RANK.value,R.layout.layout_rank)
        addItemType(ViewType.NODYNAMIC.value,R.layout.item_no_dynamic)
        // Column widths by type: MORE takes 1, CONCERNEDLIST takes 5, and every other type takes
        // 6. If the grid has six spans, the last two fill one row together and every other row is
        // full width.
        setSpanSizeLookup(object :BaseQuickAdapter.SpanSizeLookup{
            //这个方法设置每个item需要占用的列数
            override fun getSpanSize(manager: GridLayoutManager?, i: Int): Int {
                return when(getItemViewType(i)){
                    ViewType.MORE.value->1
                    ViewType.CONCERNEDLIST.value->5
                    else->6
                }
            }

        })
    }
}
