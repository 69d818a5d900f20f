/*
 * Adds a 4dp left gap, converted to pixels by SizeUtils, to every RecyclerView item on top of the
 * default offsets.
 */
package com.dalmelia.accompany.ui.personalinformation

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.SizeUtils

class PersonalInfoImageDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = SizeUtils.dp2px(4f)
    }
}
