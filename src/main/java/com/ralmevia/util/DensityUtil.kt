package com.ralmevia.util

import android.content.Context
import com.blankj.utilcode.util.SizeUtils

object DensityUtil {
    /** Converts dp to pixels with the screen density, rounded to the nearest pixel. */
    fun dp2px(ctx: Context?, dp: Float): Int = SizeUtils.dp2px(dp)
}
