/*
 * Compound view that inflates a level badge into itself and shows a level number in one of two
 * text views. The VIP tier picks which text view is visible, its color and the badge background.
 * setText fills both text views, so the label is ready whichever one setLevel makes visible.
 */
package com.dalmelia.accompany.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalmelia.accompany.R

class VipLevelView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    init {
        initViews()
    }

    private var levelContainer: View? = null
    private var levelText: TextView? = null
    private var normalLevelText: TextView? = null

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_level, this)
        levelContainer = findViewById(R.id.level_container)
        levelText = findViewById(R.id.level_text)
        normalLevelText = findViewById(R.id.level_text_normal)
    }

    @SuppressLint("SetTextI18n")
    fun setText(level:Int) {
        // Level 5 gives the text LV5.
        levelText!!.text = "LV".plus(level)
        normalLevelText!!.text = "LV".plus(level)
    }

    fun setLevel(level: LEVEL) {
        // DIAMOND and PLATINUM show the tier-colored text and hide the plain one; NORMAL does the
        // reverse, with gray text. Each branch sets both visibilities, one VISIBLE and one GONE,
        // so switching tiers never leaves both texts shown.
        when (level) {
            LEVEL.DIAMOND -> {
                levelText!!.visibility = View.VISIBLE
                normalLevelText!!.visibility = View.GONE
                levelContainer!!.setBackgroundResource(R.drawable.ic_vip_diamond)
                levelText!!.setTextColor(resources.getColor(R.color.color_vip_level_diamond))
            }
            LEVEL.PLATINUM -> {
                levelText!!.visibility = View.VISIBLE
                normalLevelText!!.visibility = View.GONE
                levelContainer!!.setBackgroundResource(R.drawable.ic_vip_platinum)
                levelText!!.setTextColor(resources.getColor(R.color.color_vip_level_platinum))
            }
            LEVEL.NORMAL -> {
                levelText!!.visibility = View.GONE
                normalLevelText!!.visibility = View.VISIBLE
                levelContainer!!.setBackgroundResource(R.drawable.ic_vip_normal)
                normalLevelText!!.setTextColor(resources.getColor(R.color.text_gray))
            }
        }
    }

    enum class LEVEL {
        DIAMOND,
        PLATINUM,
        NORMAL
    }
}
