/*
 * Filter tab that shows a title and an arrow, which it recolors and flips when selected, and
 * carries the list of items a popup menu shows for it.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalmelia.accompany.R

class FilterTabView<T> constructor(
        context: Context,
        private val text: String) : BaseTabView(context) {

    private lateinit var titleText: TextView
    private lateinit var arrowView: ImageView
    var items: List<T> = ArrayList<T>()

    init {
        // Set here rather than in createView because the base constructor calls createView before
        // the text property is stored.
        titleText!!.text = text
    }

    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.layout_tab_view_filter, null)
        titleText = view.findViewById<View>(R.id.view_text) as TextView
        arrowView = view.findViewById<View>(R.id.view_arrow) as ImageView
        return view
    }

    override fun updateSelectedState(selected: Boolean) {
        if (selected) {
            // Selected state shows the up arrow; the else branch restores the down arrow and the
            // other title color.
            titleText!!.setTextColor(Color.parseColor("#0083ff"))
            arrowView!!.setImageResource(R.drawable.ic_arrow_up)
        } else {
            titleText!!.setTextColor(Color.parseColor("#333333"))
            arrowView!!.setImageResource(R.drawable.ic_arrow_down)
        }
    }
}
