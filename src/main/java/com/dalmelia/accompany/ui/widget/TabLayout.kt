/*
 * Lays out a row of tab views with optional dividers between them and keeps one tab marked
 * selected. addTab numbers tabs in the order they are added and makes this layout their selection
 * listener. layoutTabs then places their views as children, so it must run after the tabs are
 * added. A tap routed back through onTabSelected, or a call to selectTab, updates every tab's
 * state and forwards the event to the outside listener.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalmelia.accompany.R

open class TabLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null)
    : LinearLayout(context, attributeSet), BaseTabView.OnTabSelectListener {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var tabs = ArrayList<BaseTabView>()
    var currentPosition = 0
        private set
    private var tabSelectListener: BaseTabView.OnTabSelectListener? = null
    private var showDivider = true
    private val dividers = ArrayList<View>()

    init {
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        setLayoutParams(layoutParams)
    }

    fun setOnTabSelectListener(onTabSelectListener: BaseTabView.OnTabSelectListener) {
        tabSelectListener = onTabSelectListener
    }

    open fun addTab(tabView: BaseTabView) {
        tabs.add(tabView)
        // The position is the tab's index in insertion order, so the third tab added gets 2.
        tabView.position = tabs.size - 1
        tabView.setOnTabSelectListener(this)
    }

    fun layoutTabs() {
        // Dividers from an earlier pass are removed first, so calling layoutTabs again does not
        // pile them up.
        for (divider in dividers) {
            removeView(divider)
        }
        dividers.clear()
        val size = tabs.size
        for (i in 0 until size) {
            val tab = tabs[i]
            //添加子视图
            //如果存在Parent,则需要先移除
            if (tab.tabView!!.parent != null) {
                removeView(tab.tabView)
            }
            addView(tab.tabView)
            // Dividers go only between tabs: three tabs get two dividers.
            if (i != tabs.size - 1 && showDivider) {
                val divider = inflater.inflate(R.layout.layout_tab_divider, this, false)
                dividers.add(divider)
                addView(divider)
            }
        }
    }

    /**
     * 清空已经存在的tab
     */
    fun clearTabs() {
        // Only the list is replaced here; child views already added stay in the layout.
        tabs = ArrayList()
    }

    fun selectTab(position: Int) {
        val tab = tabs[position]
        onTabSelected(tab, position)
    }

    override fun onTabSelected(tab: BaseTabView, position: Int) {
        for (item in tabs) {
            if (item.position == position) {
                item.updateSelectedState(true)
            } else {
                item.updateSelectedState(false)
            }
        }
        if (tabSelectListener != null) {
            tabSelectListener!!.onTabSelected(tab, position)
            // currentPosition changes only when an outside listener has been set.
            currentPosition = position
        }
    }

}
