/*
 * Serves a caller-supplied list of fragments to a pager, so the page count and page order follow
 * that list.
 */
package com.dalmelia.accompany.ui.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MainPagerAdapter(private val fragmentManager: FragmentManager, private val fragmentList: ArrayList<Fragment>) :
        FragmentPagerAdapter(fragmentManager) {


    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * position must lie in 0 until getCount(); an index outside that range throws.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }


}
