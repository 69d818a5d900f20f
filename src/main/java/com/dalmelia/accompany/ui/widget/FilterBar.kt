/*
 * A tab bar in which each FilterTabView added through addTab gets its own PopupTabMenu bound to
 * that tab. The menus are kept in contentList in the order the tabs were added. refreshContents
 * only dismisses the menus, and clearContents drops them without touching the tabs.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 筛选栏
 */
class FilterBar<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TabLayout(context, attrs) {
    /**
     * tab对应的气泡菜单
     */
    var contentList = ArrayList<PopupTabMenu<T>>()
    /**
     * 筛选器点击事件监听
     */
    var onFilterBarClickListener: OnFilterBarClickListener<T>? = null

    /**
     * 清除所有气泡菜单
     */
    fun clearContents() {
        // Replaces the list without dismissing the old menus.
        contentList = ArrayList()
    }

    /**
     * 添加筛选条件
     */
    fun addTab(tabView: FilterTabView<T>) {
        super.addTab(tabView)
        val menu = PopupTabMenu<T>(context)
        menu.setTab(tabView)// 设置菜单对应的tabView
        contentList.add(menu)

        menu.setOnContentClickListener(object : PopupTabMenu.OnContentClickListener {})
    }

    /**
     * 刷新气泡菜单
     */
    fun refreshContents() {
        val n = contentList.size
        for (i in 0 until n) {
            // Only dismisses each menu; nothing is rebuilt or refilled.
            contentList[i].dismiss()
        }
    }


    interface OnFilterBarClickListener<in T>

}
