package com.dalmelia.accompany.ui.widget

/** The popup menu of a filter tab: FilterBar keeps one PopupTabMenu per tab in contentList. */
typealias FilterContent = PopupTabMenu<*>
