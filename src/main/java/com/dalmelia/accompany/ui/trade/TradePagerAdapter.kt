/*
 * Builds one TradeDetailFragment per tab position, with as many pages as there are titles; with
 * null titles there are no pages.
 */
package com.dalmelia.accompany.ui.trade

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class TradePagerAdapter(fm: FragmentManager, private var titles: MutableList<String>?) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // The titles list only sets the count; the fragment gets just its position.
        // FragmentPagerAdapter calls this only when that page's fragment is not already held by
        // the FragmentManager.
        return TradeDetailFragment.Factory.newInstance(position)
    }

    override fun getCount(): Int {
        return titles?.size ?: 0
    }
}
