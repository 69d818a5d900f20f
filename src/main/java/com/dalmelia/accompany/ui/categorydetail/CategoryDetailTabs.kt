/*
 * Declares a filter tab view contract, bound through BaseView to its selection listener, together
 * with the callback that reports a selected tab position.
 */
package com.dalmelia.accompany.ui.categorydetail

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView

interface CategoryDetailTabs {
    interface FilterTabView : BaseView<OnTabSelectedListener> {
        fun setTabTitle(title: String)
        fun refreshTabs()
        fun setTabItems(items: List<MultiItemEntity>)
        fun getSelectedIndex() : Int
        fun clearSelection()
        fun getTabCount(): Int
        fun resetTabs()

        fun getTabName(): String
        fun getTabPosition(): Int
        fun getTabOptions(): List<String>?
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }
}
