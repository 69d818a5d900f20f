/*
 * Hands each caller a new RecyclerDivider, so lists never share one decoration instance.
 */
package com.dalmelia.accompany.util

import android.content.Context
import android.support.v7.widget.RecyclerView

object DividerHelper {
    /** The app's list spacing, RecyclerDivider. */
    fun createDecoration(context: Context): RecyclerView.ItemDecoration = RecyclerDivider()
}
