package com.dalmelia.accompany.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class Base_PicInnerView: GridView {
    private val tag = javaClass.simpleName

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i)

    // Measure with the largest possible height so every row is shown inside a scrolling parent
    override fun onMeasure(i: Int, i1: Int) {
         // This value fits in the spec's size bits without reaching the mode bits, so the grid can
         // grow to hold every row.
         super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST))
    }
}
