/*
 * Serves a fixed list of fragments, owned by the caller, to a pager, with one page per list entry
 * in list order.
 */
package com.dalmelia.accompany.ui.task.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MyTaskPagerAdapter(private val fragmentList: ArrayList<Fragment>, manager: FragmentManager?) : FragmentPagerAdapter(manager) {
    override fun getItem(position: Int): Fragment {
        // An out-of-range position throws.
        return fragmentList.get(position)
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

}
