/*
 * Plugs page-wise snapping into RecyclerView's SnapHelper. A fling asks findTargetSnapPosition for
 * a page's first adapter position. When scrolling stops, findSnapView picks the first view of the
 * nearest page, and calculateDistanceToFinalSnap turns that view into the scroll still needed.
 */
package com.dalmelia.accompany.ui.widget.pageview

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper
import android.view.View

/**
 * Settles a PagerGridLayoutManager on whole pages: a fling moves one page in its direction, a
 * slow drag returns to the nearest page.
 */
class PagerGridSnapHelper : SnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val manager = layoutManager as PagerGridLayoutManager
        // Scrolls only along x; the y distance is always 0.
        return intArrayOf(manager.distanceToPage(manager.pageOf(manager.getPosition(targetView))), 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val manager = layoutManager as PagerGridLayoutManager
        return manager.findFirstViewOfPage(manager.nearestPage())
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val manager = layoutManager as PagerGridLayoutManager
        // An empty list reports no target before the clamp below runs.
        if (manager.itemCount == 0) return RecyclerView.NO_POSITION
        val page = manager.nearestPage()
        val distance = manager.distanceToPage(page)
        val target = when {
            velocityX > 0 && distance <= 0 -> page + 1
            velocityX < 0 && distance >= 0 -> page - 1
            else -> page
        }.coerceIn(0, manager.getTotalPageCount() - 1)
        // Returns a page's first position: page 2 with pageSize 8 gives 16.
        return target * manager.pageSize
    }
}
