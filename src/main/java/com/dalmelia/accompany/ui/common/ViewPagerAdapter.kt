/*
 * Holds the fragments shown by a pager, in the order they were added, and reports their count and
 * their titles to the base pager adapter.
 */
package com.dalmelia.accompany.ui.common

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import java.util.ArrayList

class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val fragments: ArrayList<Fragment> = ArrayList()

    private val titles: ArrayList<String> = ArrayList()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * The titles list is used only when it is non-empty; otherwise the base class supplies the
     * title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        if (titles.size != 0) {
            return titles[position]
        }
        return super.getPageTitle(position)
    }
}
