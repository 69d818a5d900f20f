/*
 * Shows a ranked user's avatar with a rank badge, an optional crown and a VIP level. The init
 * block inflates the layout and finds the crown, avatar and rank text. The diamond image and the
 * VIP level view are not in that layout, so they are passed in through setters, and
 * setVipLevelView must run before setVipLevel. setRank and setCrown both change the crown's
 * visibility: whichever runs last decides it. findCachedView remembers views it finds by id.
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

import de.hdodenhof.circleimageview.CircleImageView

import java.util.HashMap

/**
 * 处理等级排行头像
 */
class RankHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {


    //VIP等级
    private lateinit var vipLevelView: VipLevelView
    private lateinit var rankView: TextView
    private lateinit var crownView: ImageView
    private lateinit var diamondView: ImageView
    private lateinit var headerView: CircleImageView

    /**
     * Created on first use by findCachedView, and maps a view id to the view found for it.
     */
    private var viewCache : HashMap<Int, View?>? = null

    /**
     * Selects the crown image and circle background that setCrown applies.
     */
    enum class CrownType{

       ONE ,TWO ,THREE ,OTHER
    }


    fun getHeaderView(): ImageView? = headerView

    fun getRankView(): TextView? = rankView

    init {
        initView()
    }

    private fun initView() {

        LayoutInflater.from(context).inflate(R.layout.layout_rank_header_view, this)
        crownView = findViewById<ImageView>(R.id.image_crown)
        headerView = findViewById<CircleImageView>(R.id.image_header)
        rankView = findViewById<TextView>(R.id.text_rank)
        // The border color is set once here; setVisible only switches the width between 2 and 0.
        headerView.borderColor = resources.getColor(R.color.crown_head_view_border)
    }

    /**
     * Rank 1 shows the crown, diamond and border with a diamond badge. Rank 2 hides them and uses
     * a platinum badge. Any other rank, for example 5, hides them and shows "NO.5" on a shaped
     * background.
     */
    fun setRank(rank: Int) {
        when (rank) {
            1 -> {
                setVisible(true)
                rankView.text = ""
                rankView.setBackgroundResource(R.drawable.ic_head_diamond)
            }
            2 -> {
                setVisible(false)
                rankView.text = ""
                rankView.setBackgroundResource(R.drawable.ic_head_platinum)
            }
            else -> {
                setVisible(false)
                rankView.text = "NO." + rank
                rankView.setBackgroundResource(R.drawable.shape_rank_text_view)
            }
        }
    }

    /**
     * A level of 6 or more maps to DIAMOND, 3 to 5 maps to PLATINUM, and anything lower stays
     * NORMAL. For example, 4 gives PLATINUM.
     */
    fun setVipLevel(vipLevel: Int) {
        var level = VipLevelView.LEVEL.NORMAL
        if (6 <= vipLevel) {
            level = VipLevelView.LEVEL.DIAMOND
        } else if (3 <= vipLevel && vipLevel < 6) {
            level = VipLevelView.LEVEL.PLATINUM
        }
        vipLevelView.setText(vipLevel)
        vipLevelView.setLevel(level)
    }

    /**
     * INVISIBLE keeps the crown's space in the layout. The diamond is changed only if
     * setDiamondView has supplied one.
     */
    private fun setVisible(visible: Boolean) {
        if (visible) {
            crownView.visibility = View.VISIBLE
            if (::diamondView.isInitialized) {
                diamondView.visibility = View.VISIBLE
            }
            headerView.borderWidth = 2
        } else {
            crownView.visibility = View.INVISIBLE
            if (::diamondView.isInitialized) {
                diamondView.visibility = View.INVISIBLE
            }
            headerView.borderWidth = 0
        }


    }

    fun setDiamondView(imageDiamond: ImageView) {
        diamondView = imageDiamond
    }

    fun setVipLevelView(vipLevelView: VipLevelView) {
        this.vipLevelView = vipLevelView
    }


    /**
     * ONE, TWO and THREE each show the crown with a matching image and give the tv_circle view a
     * matching background. OTHER hides the crown and makes that circle transparent.
     */
    fun setCrown(type: CrownType) {
        when (type){
            CrownType.ONE -> {
                crownView.visibility = View.VISIBLE
                crownView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_crown_one))
                var headView = findCachedView(R.id.tv_circle) as TextView
                headView.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_rank_head_circle_one))

            }
            CrownType.TWO -> {
                crownView.visibility = View.VISIBLE
                crownView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_crown_two))
                var headView = findCachedView(R.id.tv_circle) as TextView
                headView.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_rank_head_circle_two))

            }
            CrownType.THREE -> {
                crownView.visibility = View.VISIBLE
                crownView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_crown_three))
                var headView = findCachedView(R.id.tv_circle) as TextView
                headView.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_rank_head_circle_three))

            }
            CrownType.OTHER -> {
                crownView.visibility = View.INVISIBLE
                var headView = findCachedView(R.id.tv_circle) as TextView
                headView.setBackgroundColor(context.resources.getColor(R.color.transparent))
            }
        }

    }

    /**
     * The first lookup for an id calls findViewById and stores the result, so later calls skip the
     * search. A null result is stored as null and therefore looked up again on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }



}
