/*
 * Drop-down list shown under a FilterTabView. setTab loads the tab's items into a RecyclerView
 * inside a PopupWindow, and setRefreshListener opens the window below the tab. Tapping an entry
 * passes that entry's text to the refresh listener. When the window closes, whether through
 * dismiss or an outside touch, the tab is set back to unselected. setTab must run before the
 * window is shown or dismissed, because both of those use mTab.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.base_module.Base_IRefreshListener

class PopupTabMenu<T> constructor(
        context: Context) {

    private lateinit var mTab: FilterTabView<T>

    private var refreshListener: Base_IRefreshListener? = null
    private var contentClickListener: OnContentClickListener? = null

    private var selectedPosition: Int = -1

    private val adapter: BaseQuickAdapter<T, BaseViewHolder> = object : BaseQuickAdapter<T, BaseViewHolder>
    (R.layout.item_popup_window, ArrayList<T>()) {

        override fun convert(helper: BaseViewHolder, item: T?) {
            // Items are cast to String, so T must be String at runtime; a tap calls onRefresh with
            // 0 and the tapped text.
            helper.setText(R.id.button, item!! as String)
            helper.getView<TextView>(R.id.button).setOnClickListener {
                if (refreshListener != null) {
                    refreshListener!!.onRefresh(0, item!! as String)
                }
            }
        }
    }

    private val recyclerView: RecyclerView
    private val popupWindow: PopupWindow

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_popup_window, null)
        // The RecyclerView id comes from the com.dalmelia.chat R class, not from this module's R.
        recyclerView = view.findViewById<RecyclerView>(com.dalmelia.chat.R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Full width, with the height wrapping the list; the last argument makes the window
        // focusable so it takes input while open.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isTouchable = true
        // Together with the background drawable, this lets a touch outside the window close it.
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(context.resources.getDrawable(R.color.color_popup_bg))
        popupWindow.setOnDismissListener {
            mTab.updateSelectedState(false)
        }
    }

    fun setTab(tab: FilterTabView<T>) {
        this.mTab = tab
        // Reassigning tab.items later does not reach the adapter until setTab is called again.
        adapter.setNewData(tab.items)
    }

    // Keeps the first listener only, then shows the popup below the tab.
    fun setRefreshListener(iRefreshListener: Base_IRefreshListener) {
        if (refreshListener == null)
            this.refreshListener = iRefreshListener
        this.popupWindow.showAsDropDown(mTab.tabView)
    }


    fun dismiss() {
        this.popupWindow.dismiss()
    }

    fun setOnContentClickListener(listener: OnContentClickListener?) {
        contentClickListener = listener
    }

    interface OnContentClickListener
}
