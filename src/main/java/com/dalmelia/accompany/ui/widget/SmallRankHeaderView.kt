/*
 * Shows an avatar image with a rank badge and a VIP level marker. The constructor inflates the
 * layout and looks up the avatar and rank views. The VIP marker is not looked up there, so it must
 * be supplied through setVipLevelView before setVipLevel is called. setRank and setVipLevel turn
 * plain integers into badge drawables, text and a level tier.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalmelia.accompany.R

/**
 * 带排名标识和VIP等级的头像
 */
class SmallRankHeaderView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {
    private var vipLevelView: VipLevelView? = null
    var headerView: ImageView? = null
        private set
    private var rankText: TextView? = null

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_small_rank_header_view, this)
        headerView = findViewById(R.id.ivHeader)
        rankText = findViewById(com.dalmelia.chat.R.id.text_view)
    }

    fun setRank(rank: Int) {
        // The badge is made visible first, so a badge hidden by an earlier rank 0 shows again for
        // any other rank.
        rankText!!.visibility = View.VISIBLE
        when (rank) {
            0 -> rankText!!.visibility = View.GONE
            1 -> {
                rankText!!.text = ""
                rankText!!.setBackgroundResource(R.drawable.ic_head_diamond)
            }
            2 -> {
                rankText!!.text = ""
                rankText!!.setBackgroundResource(R.drawable.ic_head_platinum)
            }
            else -> {
                rankText!!.setText("NO.$rank")
                rankText!!.setBackgroundResource(R.drawable.shape_rank_text_view)
            }
        }
    }

    fun setVipLevel(vipLevel: Int) {
        // Levels of 6 and up are DIAMOND and 3 to 5 are PLATINUM; anything lower, including
        // negatives, is NORMAL. For example, 4 shows "4" with the PLATINUM style.
        val level: VipLevelView.LEVEL = if (6 <= vipLevel) {
            VipLevelView.LEVEL.DIAMOND
        } else if (3 <= vipLevel && vipLevel < 6) {
            VipLevelView.LEVEL.PLATINUM
        } else {
            VipLevelView.LEVEL.NORMAL
        }
        vipLevelView!!.setText(vipLevel)
        vipLevelView!!.setLevel(level)
    }

    fun setVipLevelView(vipLevelView: VipLevelView) {
        this.vipLevelView = vipLevelView
    }
}
