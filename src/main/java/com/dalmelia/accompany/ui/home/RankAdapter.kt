/*
 * Binds top-ranking users into rows laid out from item_rank_top, casting each item to TopRank and
 * filling a portrait, nickname, city, gift count, VIP badge and follow button. Tapping the follow
 * button calls follow or unfollow on the presenter of the View2 passed to the constructor, then
 * flips the button's selected state. The button is hidden on the row whose id matches the
 * signed-in user.
 */
package com.dalmelia.accompany.ui.home

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Rank
import com.dalmelia.accompany.entity.TopRank
import com.dalmelia.accompany.ui.circle.CircleListContract
import com.dalmelia.accompany.ui.widget.ConcernButton
import com.dalmelia.accompany.ui.widget.RankPortraitView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.base_module.utils.DataManager

class RankAdapter(private val rankView: CircleListContract.View2) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rank_top, ArrayList<Any>()) {

    override fun convert(holder: BaseViewHolder, o: Any?) {
        // Items must be TopRank or null; any other type makes this cast throw.
        bindRank(holder, o as TopRank?)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindRank(helper: BaseViewHolder, rank: TopRank?) {
        if (rank == null)
            return

        val view = helper.getView<RankPortraitView>(R.id.rank_portrait_view)
        if (rank.avatar != null) {
            ImageLoader.loadImageWithFallback(view.headview, rank.avatar, 0.5f)
        } else {
            view.headview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_pic_img))
        }

        helper.setText(R.id.rank_nickname_textview, rank.nickname)
                .setText(com.dalmelia.chat.R.id.text_location, rank.city)
        // A HOT_RANK entry shows gifts received; every other rank type shows gifts given.
        if (rank.ranktype == Rank.RankType.HOT_RANK) {
            helper.setText(R.id.rank_comsuption_textview, "收礼" + rank.receivedGifts)
        } else {
            helper.setText(R.id.rank_comsuption_textview, "送礼" + rank.givenGifts)
        }
        val vipView = helper.getView<VipLevelView>(R.id.vipLevelView)
        // vipType values other than 0, 1 or 2 leave the badge as a previous binding of this
        // recycled row left it.
        when (rank.vipType) {
            0 -> {
                vipView.setLevel(VipLevelView.LEVEL.NORMAL)
                vipView.setText(rank.userlevel)
            }
            1 -> {
                vipView.setLevel(VipLevelView.LEVEL.PLATINUM)
                vipView.setText(rank.vipLevel)
            }
            2 -> {
                vipView.setLevel(VipLevelView.LEVEL.DIAMOND)
                vipView.setText(rank.vipLevel)
            }
        }

        val concernButton = helper.getView<ConcernButton>(R.id.btn_concern)
        // Both ids are compared as strings, so the current user's own row gets no follow button.
        if (rank.id.toString() != DataManager.getUserId().toString()) {
            concernButton.setVisibility(View.VISIBLE)
            if (rank.isfollow == 1) {//已关注
                concernButton.setSelected(true)
            } else {
                concernButton.setSelected(false)
            }
            concernButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The button's selected state decides the action, not rank.isfollow, which
                    // this click never updates, so rebinding the row restores the state from the
                    // data.
                    if (!concernButton.isSelected) {//关注
                        rankView.getPresenter()
                                .followUser(rank.id.toString())
                        concernButton.setSelected(true)
                    } else {//取关
                        rankView.getPresenter()
                                .unfollowUser(rank.id.toString())
                        concernButton.setSelected(false)
                    }
                    concernButton.requestLayout()
                    concernButton.invalidate()
                }
            })
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so this row's layout matches
            // the others.
            concernButton.setVisibility(View.INVISIBLE)
        }

        // Only ranks 1 to 3 set a badge; other values leave the portrait unchanged.
        when (rank.hotRank) {
            1 -> view.setRank(RankPortraitView.Rank.ONE)
            2 -> view.setRank(RankPortraitView.Rank.TWO)
            3 -> view.setRank(RankPortraitView.Rank.THREE)
        }
    }
}
