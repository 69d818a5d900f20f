/*
 * Styles itself in init as white 10sp centred text with density-scaled padding, and setBgColor
 * replaces its background with a rounded box of the given colour. Until setBgColor is called, the
 * default background stays.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity

/**
 * A small rounded tag (e.g. 线上/线下) with white text on the colour given to setBgColor.
 */
class LabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /**
     * Converts dp to px; for example, the 2 dp corner radius is 6 px at density 3.
     */
    private val density = resources.displayMetrics.density

    init {
        setTextColor(Color.WHITE)
        textSize = 10f
        gravity = Gravity.CENTER
        setPadding((4 * density).toInt(), (1 * density).toInt(), (4 * density).toInt(), (1 * density).toInt())
    }

    fun setBgColor(color: Int) {
        background = GradientDrawable().apply {
            cornerRadius = 2 * density
            setColor(color)
        }
    }
}
