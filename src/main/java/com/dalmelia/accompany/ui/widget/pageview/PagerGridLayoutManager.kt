/*
 * Places item n on page n / (rows × columns), fills each page's cells row by row, and shifts all
 * pages left by one horizontal offset. onLayoutChildren recomputes the page count, clamps the
 * offset and fills. scrollHorizontallyBy moves the offset and fills again. Fill walks only the
 * page at the offset and the next one, and skips cells that lie outside the view. The listener
 * hears of a new page count during layout, and of the nearest page after layout and whenever
 * scrolling goes idle.
 */
package com.dalmelia.accompany.ui.widget.pageview

import android.graphics.PointF
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Lays items out in pages of rows x columns, filled row by row, with the pages side by side and
 * scrolled horizontally. Reports the page count and the page that comes to rest.
 */
class PagerGridLayoutManager(private val rows: Int, private val columns: Int, orientation: Int) :
    RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

    interface OnPageChangeListener {
        fun onPageSizeChanged(pageSize: Int)
        fun onPageSelect(pageIndex: Int)
    }

    /**
     * Items per page; for example, 2 rows by 4 columns hold 8.
     */
    val pageSize = rows * columns
    /**
     * Scroll position in px from page 0's left edge, kept between 0 and maxOffset.
     */
    private var offsetX = 0
    private var pageCount = 0
    /**
     * Starts at -1 so the first selectPage always reports.
     */
    private var currentPage = -1
    private var pageListener: OnPageChangeListener? = null

    fun setPageListener(listener: OnPageChangeListener) {
        pageListener = listener
    }

    fun getTotalPageCount(): Int = pageCount

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally() = true

    private fun pageWidth() = width - paddingLeft - paddingRight

    /**
     * For example, with pageSize 8, position 13 is on page 1.
     */
    fun pageOf(position: Int) = position / pageSize

    /** Horizontal distance from the current scroll to the start of the given page. */
    fun distanceToPage(page: Int) = page * pageWidth() - offsetX

    /** The page nearest to the current scroll position. */
    fun nearestPage() = if (pageWidth() == 0) 0 else ((offsetX + pageWidth() / 2) / pageWidth()).coerceIn(0, Math.max(pageCount - 1, 0))

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Rounds up: 17 items with pageSize 8 make 3 pages, and 0 items make 0.
        val count = (state.itemCount + pageSize - 1) / pageSize
        if (count != pageCount) {
            pageCount = count
            pageListener?.onPageSizeChanged(pageCount)
        }
        // Clamping keeps a shrinking list from leaving the view past its last page.
        offsetX = offsetX.coerceIn(0, maxOffset())
        fill(recycler, state)
        // For example, with a page width of 1000 and offsetX 1600, the nearest page is (1600 +
        // 500) / 1000 = 2, clamped to the last page.
        selectPage(nearestPage())
    }

    private fun maxOffset() = Math.max(0, (pageCount - 1) * pageWidth())

    private fun fill(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val pageWidth = pageWidth()
        // With no width yet or no items, every view stays scrapped and nothing is laid out.
        if (pageWidth <= 0 || state.itemCount == 0) return
        // Integer division leaves any remainder of the width as a gap on the right.
        val cellWidth = pageWidth / columns
        val cellHeight = (height - paddingTop - paddingBottom) / rows
        val firstPage = offsetX / pageWidth
        // At most two pages are walked, the one at the offset and the next, because a view one
        // page wide can show no more.
        val end = Math.min(state.itemCount, (firstPage + 2) * pageSize)
        for (position in firstPage * pageSize until end) {
            val index = position % pageSize
            // For example, with page width 1000, 4 columns (cells of 250), no padding, offsetX 600
            // and pageSize 8, position 13 has index 5 on page 1, so left is 1000 + 250 - 600 = 650
            // and it sits in row 5 / 4 = 1.
            val left = paddingLeft + pageOf(position) * pageWidth + index % columns * cellWidth - offsetX
            // Cells that end at or left of 0, or start at or past the right edge, are not created.
            if (left + cellWidth <= 0 || left >= width) continue
            val top = paddingTop + index / columns * cellHeight
            val view = recycler.getViewForPosition(position)
            addView(view)
            view.layoutParams.width = cellWidth
            view.layoutParams.height = cellHeight
            measureChildWithMargins(view, 0, 0)
            layoutDecoratedWithMargins(view, left, top, left + cellWidth, top + cellHeight)
        }
        // Views that scrolled out of sight go back to the pool.
        for (view in recycler.scrapList.map { it.itemView }) {
            recycler.recycleView(view)
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Returning only the consumed part lets RecyclerView see the edge and stop there.
        val newOffset = (offsetX + dx).coerceIn(0, maxOffset())
        val consumed = newOffset - offsetX
        offsetX = newOffset
        fill(recycler, state)
        return consumed
    }

    override fun onScrollStateChanged(state: Int) {
        // Selection happens only when scrolling stops, so pages passed during a fling are not
        // reported.
        if (state == RecyclerView.SCROLL_STATE_IDLE) selectPage(nearestPage())
    }

    private fun selectPage(page: Int) {
        // Repeat reports of the same page are suppressed, and nothing is reported while there are
        // no pages.
        if (page != currentPage && pageCount > 0) {
            currentPage = page
            pageListener?.onPageSelect(page)
        }
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State) = offsetX

    /**
     * Offset, range and extent together tell the scroll bar that one page out of pageCount is
     * visible.
     */
    override fun computeHorizontalScrollRange(state: RecyclerView.State) = pageCount * pageWidth()

    override fun computeHorizontalScrollExtent(state: RecyclerView.State) = pageWidth()

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF =
        PointF(Math.signum(distanceToPage(pageOf(targetPosition)).toFloat()), 0f)

    override fun scrollToPosition(position: Int) {
        // Jumps to the start of the page that holds the position, clamped to the last page.
        offsetX = (pageOf(position) * pageWidth()).coerceIn(0, maxOffset())
        requestLayout()
    }

    fun findFirstViewOfPage(page: Int): View? =
        (0 until childCount).map { getChildAt(it)!! }.firstOrNull { pageOf(getPosition(it)) == page }
}
