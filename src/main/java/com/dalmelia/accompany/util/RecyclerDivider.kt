/*
 * Gives each RecyclerView item dp-based offsets: equal left and right sides and a small bottom
 * gap. The first item also gets top space, and the last item gets a larger bottom gap.
 */
package com.dalmelia.accompany.util

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.SizeUtils

class RecyclerDivider : RecyclerView.ItemDecoration() {

    var topSpace = 6.7f
    var bottomSpace = 2f
    var sideSpace = 9.3f

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = SizeUtils.dp2px(bottomSpace)
        outRect.right = SizeUtils.dp2px(sideSpace)
        outRect.left = outRect.right
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.top = SizeUtils.dp2px(topSpace)
        } else if (position == parent.adapter.itemCount - 1) {
            outRect.bottom = SizeUtils.dp2px(lastBottomSpace)
        }
    }

    /**
     * This is copied from topSpace once, at construction, so a later change to topSpace leaves the
     * last item's gap unchanged.
     */
    private val lastBottomSpace = topSpace
}
