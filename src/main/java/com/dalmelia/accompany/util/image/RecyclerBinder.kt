/*
 * Attaches an adapter to a RecyclerView together with a freshly inflated empty layout, in both
 * extension and static-call form.
 */
package com.dalmelia.accompany.util.image

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R

/** The same call in the form RecyclerBinder.setAdapterWithEmptyView(recyclerView, adapter). */
object RecyclerBinder {
    fun <T, A : BaseQuickAdapter<T, BaseViewHolder>> setAdapterWithEmptyView(recyclerView: RecyclerView, adapter: A) =
            recyclerView.setAdapterWithEmptyView<T, A>(adapter)
}

/**
 * The empty view is set before the adapter is attached. If inflation or setup throws, the
 * exception is swallowed and the RecyclerView keeps its previous adapter.
 */
fun <T, A : BaseQuickAdapter<T, BaseViewHolder>> RecyclerView.setAdapterWithEmptyView(adapter: A) {
    try {
        val view = LayoutInflater.from(context).inflate(
                R.layout.layout_empty,
                this, false
        )
        // Inflated with attachToRoot false, the view normally has no parent. This guard detaches
        // it if it does, because a view with a parent cannot be added again.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        adapter.emptyView = view
        this.adapter = adapter
    } catch (ignored: Exception) {
    }
}
