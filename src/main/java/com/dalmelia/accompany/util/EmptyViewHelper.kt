/*
 * Inflates the shared empty layout and hands it to the RecyclerView's adapter as its empty view;
 * the adapter must already be a BaseQuickAdapter, or the cast throws.
 */
package com.dalmelia.accompany.util

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalmelia.accompany.R

object EmptyViewHelper {
    fun bindEmptyView(recyclerView: RecyclerView) {
        val emptyView = LayoutInflater.from(recyclerView.context).inflate(
                R.layout.layout_empty, recyclerView,
                false
        )
        (recyclerView.adapter as BaseQuickAdapter<*, *>).emptyView = emptyView
    }
}
