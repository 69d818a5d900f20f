/*
 * Shows or hides four rank labels (country, province, hot and rich), which are inflated from one
 * layout into this LinearLayout. init inflates the layout and looks up the four child layouts, so
 * setLabelVisibility can be called at any time after construction.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.dalmelia.accompany.R

/**
 * 排名标签页
 */
class Base_RankLabelView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attr, defStyleAttr) {
    private var countryLayout: LinearLayout? = null
    private var hotLayout: LinearLayout? = null
    private var provinceLayout: LinearLayout? = null
    private var richLayout: LinearLayout? = null

    init {
        // attachToRoot true adds the inflated children directly into this view, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_rank_lable, this, true)
        countryLayout = findViewById(R.id.lin_rank_lable_view_country)
        hotLayout = findViewById(R.id.lin_rank_lable_view_hot)
        provinceLayout = findViewById(R.id.lin_rank_lable_view_province)
        richLayout = findViewById(R.id.lin_rank_lable_view_rich)
    }

    /**
     * The argument order is country, province, hot, rich, which differs from the field order. Only
     * the value 1 shows a label; any other value, such as 0 or 2, sets it to GONE, so it takes no
     * layout space.
     */
    fun setLabelVisibility(isCountryShow: Int, isProvinceShow: Int, isHotShow: Int, isRichShow: Int) {
        if (isCountryShow == 1) {
            countryLayout!!.setVisibility(VISIBLE)
        } else {
            countryLayout!!.setVisibility(GONE)
        }
        if (isProvinceShow == 1) {
            provinceLayout!!.setVisibility(VISIBLE)
        } else {
            provinceLayout!!.setVisibility(GONE)
        }
        if (isHotShow == 1) {
            hotLayout!!.setVisibility(VISIBLE)
        } else {
            hotLayout!!.setVisibility(GONE)
        }
        if (isRichShow == 1) {
            richLayout!!.setVisibility(VISIBLE)
        } else {
            richLayout!!.setVisibility(GONE)
        }
    }

}
