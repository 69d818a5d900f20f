package com.dalmelia.accompany.ui.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Spacing is in pixels and applied in full on the left, right and bottom of every item.
 */
class SpacesItemDecoration(private var spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        rect!!.left = spacing
        rect.right = spacing
        rect.bottom = spacing

        // Only the first item gets top spacing; the others are separated by the bottom spacing
        if (parent!!.getChildLayoutPosition(view) == 0) {
            rect.top = spacing
        } else {
            rect.top = 0
        }
    }

    companion object {
        /** Adds the spacing unless [recyclerView] already has it, so rebinding a row does not stack it. */
        fun addOnce(recyclerView: RecyclerView, spacing: Int) {
            if ((0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is SpacesItemDecoration }) {
                recyclerView.addItemDecoration(SpacesItemDecoration(spacing))
            }
        }
    }
}
