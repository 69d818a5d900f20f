/*
 * Compound view that inflates a rank portrait layout into itself and restyles it for one of three
 * ranks. The `init` block runs before the `headview` initializer, so the portrait image already
 * exists when it is looked up. `setRank` then swaps the circle background and the three garland
 * images using the `Rank` enum's drawables.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.dalmelia.accompany.R
import de.hdodenhof.circleimageview.CircleImageView

class RankPortraitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_rank_portrait, this, true)
    }

    /**
     * Looked up only once, at construction; declared below `init` so the inflated layout is
     * already in place.
     */
    var headview = findViewById<CircleImageView>(R.id.image_portrait)

    /**
     * Looks up the views on every call; the circle background is chosen by the `when`, while the
     * garland images come straight from the enum fields.
     */
    fun setRank(rank: Rank) {
        when (rank) {
            Rank.ONE -> findViewById<TextView>(R.id.tv_circle).setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_rank_head_circle_one))
            Rank.TWO -> findViewById<TextView>(R.id.tv_circle).setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_rank_head_circle_two))
            Rank.THREE -> findViewById<TextView>(R.id.tv_circle).setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_rank_head_circle_three))
        }
        findViewById<ImageView>(R.id.image_garland_top).setImageResource(rank.resId)
        findViewById<ImageView>(R.id.image_garland_bottom).setImageResource(rank.resId2)
        findViewById<ImageView>(R.id.image_garland_rank).setImageResource(rank.resId3)
    }

    /**
     * `resId2` and `resId3` default to `resId`, so a rank given a single drawable would show it in
     * all three garland slots.
     */
    enum class Rank(@DrawableRes val resId: Int, @DrawableRes val resId2: Int = resId, @DrawableRes val resId3: Int = resId) {
        ONE(R.drawable.ic_portrait_rank_num_one_top, R.drawable.ic_portrait_rank_num_one_bottom, R.drawable.ic_portrait_rank_num_one_rank),
        TWO(R.drawable.ic_portrait_rank_num_two_top, R.drawable.ic_portrait_rank_num_two_bottom, R.drawable.ic_portrait_rank_num_two_rank),
        THREE(R.drawable.ic_portrait_rank_num_three_top, R.drawable.ic_portrait_rank_num_three_bottom, R.drawable.ic_portrait_rank_num_three_rank)
    }
}
