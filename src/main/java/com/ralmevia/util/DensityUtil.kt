package com.ralmevia.util

import android.content.Context

object DensityUtil {
    /**
     * Converts dp to pixels with the screen density, rounded to the nearest pixel. A null context
     * gives the value unscaled.
     */
    fun dp2px(ctx: Context?, dp: Float): Int {
        val density = ctx?.resources?.displayMetrics?.density ?: 1f
        return (dp * density + 0.5f).toInt()
    }
}
