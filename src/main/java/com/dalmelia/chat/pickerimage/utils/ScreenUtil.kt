package com.dalmelia.chat.pickerimage.utils

import android.content.res.Resources
import android.util.TypedValue

object ScreenUtil {

    /** sp to pixels at the device's density and font scale. */
    fun sp2px(sp: Float): Int {
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics) + 0.5f).toInt()
    }
}
