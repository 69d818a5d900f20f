/*
 * Binds ranking entries into a grid list with three kinds of row: top-ranked cards, ordinary rank
 * rows and an empty placeholder. The init block maps each view type to a layout and sets span
 * sizes, so top cards sit side by side and every other row fills a whole row. convert hands each
 * holder to convertItem, which switches on the view type to fill avatar, nickname, city, gift
 * count, labels and VIP level. Tapping a card or row opens PersonalInfoActivity through
 * openPersonalInfo. The follow button calls the presenter of the given view to follow or unfollow,
 * then flips its own selected state.
 */
package com.dalmelia.accompany.ui.ranklist

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Rank
import com.dalmelia.accompany.entity.TopRank
import com.dalmelia.accompany.ui.personalinformation.PersonalInfoActivity
import com.dalmelia.accompany.ui.widget.Base_RankLabelView
import com.dalmelia.accompany.ui.widget.ConcernButton
import com.dalmelia.accompany.ui.widget.RankHeaderView
import com.dalmelia.accompany.ui.widget.RankPortraitView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.base_module.utils.DataManager

/**
 * Starts with an empty list; the view is kept only to reach its presenter from the follow buttons.
 */
class RankAdapter(private val view: RankListContract.RankListView) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(java.util.ArrayList<MultiItemEntity>()) {

    /**
     * The values are the item type ids registered in init, so an entity's item type must equal one
     * of them to get a layout. EMPTY has a layout but no case in convertItem, so its row is shown
     * exactly as inflated.
     */
    enum class ViewType(val value: Int){

        RANK_TOP(1),
        RANK(2),
        EMPTY(3)
    }


    init {
         // Registers one layout per item type; with a grid of three columns, three consecutive
         // RANK_TOP items fill one row, and each RANK or EMPTY item takes a row alone.
         addItemType(ViewType.RANK_TOP.value, R.layout.item_rank_top)
        addItemType(ViewType.RANK.value, R.layout.item_rank)
        addItemType(ViewType.EMPTY.value, R.layout.item_empty)

        // Top-ranked items share a row, all others span the full row of three
        setSpanSizeLookup(BaseQuickAdapter.SpanSizeLookup { gridLayoutManager, i -> if (getItemViewType(i) == ViewType.RANK_TOP.value) 1 else 3 })
    }


    /**
     * Called by the library for each bound position; item can be null, which convertItem must
     * handle.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        convertItem(helper, item)

    }

    @SuppressLint("SetTextI18n")
    protected fun convertItem(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Because item is a local var captured by the click lambdas, the compiler cannot
        // smart-cast it inside them, so those lambdas cast to TopRank explicitly.
        var item = item
        when (helper.itemViewType) {

            ViewType.RANK_TOP.value -> {

                // A null or non-TopRank item returns here and leaves the holder's views as they
                // were.
                if (item == null || item !is TopRank)
                    return
                val rankPortraitView = helper.getView<RankPortraitView>(R.id.rank_portrait_view)
                val topRankLayout = helper.getView<ConstraintLayout>(R.id.constraintlayou_rank_top)
                topRankLayout.setOnClickListener {
                    openPersonalInfo(
                        mContext,
                        (item as TopRank).id.toString()
                    )
                }
                ImageLoader.loadImage(rankPortraitView.headview, item.avatar)
                helper.setText(R.id.text_nickname, item.nickname)
                helper.setText(R.id.text_location, item.city)
                // Enum constants are single instances, so the identity check equals ==; hot ranks
                // show gifts received, all other rank types show gifts given.
                if ((item as TopRank).ranktype === Rank.RankType.HOT_RANK) {
                    helper.setText(R.id.text_gift, "收礼" + item.receivedGifts)
                } else {
                    helper.setText(R.id.text_gift, "送礼" + item.givenGifts)
                }


                val rankLabelView = helper.getView<Base_RankLabelView>(R.id.rank_lable_view)
                rankLabelView.visibility = View.VISIBLE
                rankLabelView.setLabelVisibility(
                    item.hotForNation,
                    item.hotForProvince,
                    item.hotForCity,
                    item.hotForRich
                )

                val vipLevelView = helper.getView<VipLevelView>(R.id.vip_level_view)
                // Type 0 shows the user level, 1 and 2 show the VIP level; any other value skips
                // both calls and leaves the view as it was last set.
                when (item.vipType) {
                    0 -> {
                        vipLevelView.setText(item.userlevel)
                        vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                    }
                    1 -> {
                        vipLevelView.setText(item.vipLevel)
                        vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                    }
                    2 -> {
                        vipLevelView.setText(item.vipLevel)
                        vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                    }
                }

                val concernButton = helper.getView<ConcernButton>(R.id.btn_concern)
                // Ids are compared as strings, so the two sides may have different types; for the
                // user's own entry the button becomes INVISIBLE, which keeps its space in the
                // layout.
                if (item.id.toString() != DataManager.getUserId().toString()) {
                    concernButton.visibility = View.VISIBLE
                    if (item.isfollow == 1) {
                        concernButton.isSelected = true
                    } else {
                        concernButton.isSelected = false
                    }
                    // Selection is flipped right after the presenter call, without waiting for its
                    // outcome, and invalidate redraws the button in the new state.
                    concernButton.setOnClickListener {
                        if (!concernButton.isSelected) {
                            view.getPresenter().follow((item as TopRank).id.toString())
                            concernButton.isSelected = true
                        } else {
                            view.getPresenter().unfollow((item as TopRank).id.toString())
                            concernButton.isSelected = false
                        }
                        concernButton.invalidate()
                    }
                } else {
                    concernButton.visibility = View.INVISIBLE
                }

                // Only ranks 1, 2 and 3 set a medal; any other value leaves the portrait's rank
                // unchanged.
                if (item.hotRank == 1) {
                    rankPortraitView.setRank(RankPortraitView.Rank.ONE)
                } else if (item.hotRank == 2) {
                    rankPortraitView.setRank(RankPortraitView.Rank.TWO)
                } else if (item.hotRank == 3) {
                    rankPortraitView.setRank(RankPortraitView.Rank.THREE)
                }
            }
            ViewType.RANK.value -> {
                // Throws if the item is null or not a Rank.
                val rankItem = item!! as Rank
                val rankLayout = helper.getView<ConstraintLayout>(R.id.constraintlayou_rank)
                rankLayout.setOnClickListener { openPersonalInfo(mContext, rankItem.id.toString()) }
                // A View holds one click listener, so the setOnClickListener call further down
                // takes over for this button when it is shown.
                helper.addOnClickListener(R.id.btn_concern)

                val imageView = helper.getView<ImageView>(R.id.image_diamond)
                // Hidden on every bind so a recycled row does not keep the diamond; only vipType 2
                // shows it again below.
                imageView.visibility = View.GONE

                val rankHeaderView = helper.getView<RankHeaderView>(R.id.rank_header_view)
                // Throws if the header view returns no inner image view.
                ImageLoader.loadImage(rankHeaderView.getHeaderView()!!, rankItem.avatar)
                rankHeaderView.setRank(rankItem.hotRank)

                val rankLabel = helper.getView<Base_RankLabelView>(R.id.base_rank_label_view)
                rankLabel.setLabelVisibility(
                    rankItem.hotForNation,
                    rankItem.hotForProvince,
                    rankItem.hotForCity,
                    rankItem.hotForRich
                )


                val vipLevelView = helper.getView<VipLevelView>(R.id.vip_level_view)
                // Same mapping as the top card; any vipType other than 0, 1 or 2 leaves the level
                // view and the diamond untouched.
                when (rankItem.vipType) {
                    0 -> {
                        vipLevelView.setText(rankItem.userlevel)
                        vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                    }
                    1 -> {
                        vipLevelView.setText(rankItem.vipLevel)
                        vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                    }
                    2 -> {
                        vipLevelView.setText(rankItem.vipLevel)
                        vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                        imageView.visibility = View.VISIBLE
                    }
                }
                // Passed after the text and level are set, so the header receives the filled view.
                rankHeaderView.setVipLevelView(vipLevelView)

                var concernButton = helper.getView<ConcernButton>(R.id.btn_concern)
                // The two texts are set on every bind before the selected state is decided below.
                concernButton.setButtonTexts("关注", "已关注")
                concernButton.setConcerned(true)
                helper.setText(R.id.text_nickname, rankItem.nickname)
                val location = helper.getView<TextView>(R.id.text_city)
                // Forced visible on each bind so the city always shows.
                location.visibility = View.VISIBLE
                location.text = rankItem.city

                // Same follow logic as the top card, keyed on this row's id.
                if (rankItem.id.toString() != DataManager.getUserId().toString()) {
                    concernButton.visibility = View.VISIBLE
                    if (rankItem.isfollow == 1) {
                        concernButton.isSelected = true
                    } else {
                        concernButton.isSelected = false
                    }
                    concernButton.setOnClickListener {
                        if (!concernButton.isSelected) {
                            view.getPresenter().follow(rankItem.id.toString())
                            concernButton.isSelected = true
                        } else {
                            view.getPresenter().unfollow(rankItem.id.toString())
                            concernButton.isSelected = false
                        }
                        concernButton.invalidate()
                    }
                } else {
                    concernButton.visibility = View.INVISIBLE
                }

                val giftText = helper.getView<TextView>(R.id.text_gift)
                // Same rule as the top card: received gifts for hot ranks, given gifts otherwise.
                if (rankItem.ranktype === Rank.RankType.HOT_RANK) {
                    giftText.text = "收礼" + rankItem.receivedGifts
                } else {
                    giftText.text = "送礼" + rankItem.givenGifts
                }

            }
        }
    }


    /**
     * Passes the user id as a string under the "userid" extra and starts the profile screen from
     * the given context.
     */
    fun openPersonalInfo(mContext: Context, id: String) {
        val intent = Intent(mContext, PersonalInfoActivity::class.java)
        intent.putExtra("userid", id)
        mContext.startActivity(intent)
    }
}
