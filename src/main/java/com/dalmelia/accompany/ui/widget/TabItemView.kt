/*
 * Inflates a tab layout, shows the given text and marks selection with the text view's selected
 * flag plus an underline; createView must assign both view references before init or
 * updateSelectedState uses them.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.dalmelia.accompany.R

class TabItemView(context: Context, private val text: String) : BaseTabView(context) {
    private lateinit var textView: TextView
    private lateinit var underlineView: View

    private val primaryDarkColor: Int = R.color.colorPrimaryDark
    private val accentColor: Int = R.color.colorAccent

    init {
        textView.text = text
        // Each tab starts unselected until updateSelectedState is called with true.
        updateSelectedState(false)
    }

    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.layout_tab_view, null)
        textView = view.findViewById(com.dalmelia.chat.R.id.text_view)
        underlineView = view.findViewById(R.id.view_underline)
        return view
    }

    override fun updateSelectedState(selected: Boolean) {
        textView.isSelected = selected
        if (selected) {
            underlineView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the underline's space, so the tab's height stays
            // the same when toggled.
            underlineView.visibility = View.INVISIBLE
        }
    }
}
