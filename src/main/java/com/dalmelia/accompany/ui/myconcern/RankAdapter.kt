/*
 * Binds User items into item_rank rows, starting from an empty ArrayList. convert passes each row
 * to bindUser. bindUser loads the avatar, picks the VIP badge from vipType and the crown from
 * ranking, and puts the concern button in its concerned state. When showFansInfo is set, it also
 * fills in the fans count and a star rating. The concern button is registered as a child click, so
 * taps reach the adapter's onItemChildClickListener.
 */
package com.dalmelia.accompany.ui.myconcern

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.widget.ConcernButton
import com.dalmelia.accompany.ui.widget.RankHeaderView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.base_module.entity.User

class RankAdapter @JvmOverloads constructor(private val showFansInfo: Boolean = false) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_rank, ArrayList()) {
    enum class RankType {
        HOT_RANK,
        RICH_RANK
    }

    private var rankType: RankType = RankType.HOT_RANK

    override fun convert(helper: BaseViewHolder, item: User?) {
        bindUser(helper, item)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindUser(helper: BaseViewHolder, user: User?) {
        // Registering btn_concern here sends its taps to onItemChildClickListener instead of the
        // row click.
        helper.addOnClickListener(R.id.btn_concern)
        val diamondImage = helper.getView<ImageView>(R.id.image_diamond)
        val rankHeader = helper.getView<RankHeaderView>(R.id.rank_header_view)
        val rankView = rankHeader.getRankView()
        // The rank view is hidden on every row, so placement appears only through the crown.
        rankView!!.visibility = View.GONE
        val headerView = rankHeader.getHeaderView()
        // user is force-unwrapped, so the adapter's data must not contain null items.
        ImageLoader.loadImage(headerView!!, user!!.avatar)

        val vipLevelView = helper.getView<VipLevelView>(R.id.vip_level_view)

        // vipType 0 shows userlevel with the normal badge, 1 and 2 show vipLevel with the platinum
        // or diamond badge; any other value matches no branch and leaves the level view unchanged.
        when (user.vipType) {
            0 -> {
                vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                vipLevelView.setText(user.userlevel)
            }
            1 -> {
                vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                vipLevelView.setText(user.vipLevel)
            }
            2 -> {
                vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                vipLevelView.setText(user.vipLevel)
            }
        }



        val concernButton = helper.getView<ConcernButton>(R.id.btn_concern)
        concernButton.setButtonTexts("加关注", "取消关注")
        // Every row is put in the concerned state whatever the item's data.
        concernButton.setConcerned(true)
        helper.setText(R.id.text_nickname, user.nickname)
        // ranking 1, 2 and 3 each get their own crown; any other value, including 0 or a negative
        // number, gets OTHER.
        when (user.ranking) {
            1 -> rankHeader.setCrown(RankHeaderView.CrownType.ONE)
            2 -> rankHeader.setCrown(RankHeaderView.CrownType.TWO)
            3 -> rankHeader.setCrown(RankHeaderView.CrownType.THREE)
            else -> {
                rankHeader.setCrown(RankHeaderView.CrownType.OTHER)
            }
        }
        // The fans text and the rating bar are changed only when showFansInfo is true; otherwise
        // they keep their layout defaults.
        if (showFansInfo) {
            // For example, fansNum 12 produces the text 12 关注.
            helper.setText(R.id.text_fouces, user.fansNum.toString() + " 关注")
            val ratingBar = helper.getView<RatingBar>(R.id.ratingBar3)
            ratingBar.visibility = View.VISIBLE
            // starLevel is converted to Float for the RatingBar, so a value of 4 shows 4.0 stars.
            ratingBar.rating = user.starLevel.toFloat()
        }
        val text_gift = helper.getView<TextView>(R.id.text_gift)
    }
}
