/*
 * Turns the refresh spinner on or off, writing the state only when it actually changes.
 */
package com.dalmelia.accompany.util.image

import android.support.v4.widget.SwipeRefreshLayout

fun SwipeRefreshLayout.showRefresh() {
    if (!isRefreshing) {
        isRefreshing = true
    }
}

fun SwipeRefreshLayout.hideRefresh() {
    if (isRefreshing) {
        isRefreshing = false
    }
}

/** The same calls in the form SwipeRefreshHelper.x(layout). */
object SwipeRefreshHelper {
    fun showRefresh(layout: SwipeRefreshLayout) = layout.showRefresh()

    fun hideRefresh(layout: SwipeRefreshLayout) = layout.hideRefresh()
}
