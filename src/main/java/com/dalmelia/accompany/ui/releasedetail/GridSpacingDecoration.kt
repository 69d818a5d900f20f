/*
 * Gives each grid item a 4 dp top gap, cleared for first-row items: with 3 spans, positions 0 to 2
 * divide to row 0 and get no gap.
 */
package com.dalmelia.accompany.ui.releasedetail

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.SizeUtils

class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = SizeUtils.dp2px(4f)
        val position = parent.getChildAdapterPosition(view)
        // This cast fails unless the RecyclerView uses a GridLayoutManager.
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        // 第一行不留上边距
        if (position / spanCount == 0) {
            outRect.top = 0
        }
    }
}
