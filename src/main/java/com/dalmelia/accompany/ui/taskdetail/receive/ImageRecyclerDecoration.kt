/*
 * Adds a fixed left inset of 4 dp, converted to pixels, before every item of the RecyclerView it
 * is attached to, and leaves the other sides as the superclass sets them.
 */
package com.dalmelia.accompany.ui.taskdetail.receive

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.blankj.utilcode.util.SizeUtils

class ImageRecyclerDecoration constructor() : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = SizeUtils.dp2px(4f)
    }
}
