/*
 * Hosts two tabs, the user's released tasks and accepted tasks, each backed by a fragment in a
 * view pager. Tab selection drives the pager. The fragments list must be in the same order as the
 * tabs, because the tab position is used directly as the page index.
 */
package com.dalmelia.accompany.ui.task

import android.os.Bundle
import android.support.v4.app.Fragment
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.task.adapter.MyTaskPagerAdapter
import com.dalmelia.accompany.ui.task.receive.MyReceiveFragment
import com.dalmelia.accompany.ui.task.release.MyReleaseFragment
import com.dalmelia.accompany.ui.widget.BaseTabView
import com.dalmelia.accompany.ui.widget.TabItemView
import kotlinx.android.synthetic.main.activity_my_task.*

class TaskActivity: BaseActivity() {
    private var releaseFragment: MyReleaseFragment? = null
    private var receiveFragment: MyReceiveFragment? = null
    private val fragments: ArrayList<Fragment> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_task)
        setSupportActionBar(toolbar.toolbar)
        toolbar.setText("任务")
        toolbar.setBackVisible(true)
        tab_layout.addTab(TabItemView(this, "我的发布"))
        tab_layout.addTab(TabItemView(this, "我的接受"))
        tab_layout.layoutTabs()
        // The fields start null, so both fragments are created fresh on each onCreate before they
        // are added to the list.
        if (releaseFragment == null) {
            releaseFragment = MyReleaseFragment.newInstance()
            receiveFragment = MyReceiveFragment.newInstance()
        }
        fragments.add(releaseFragment!!)
        fragments.add(receiveFragment!!)
        tab_layout.selectTab(0)
        // Setting the limit to the page count keeps both pages alive instead of recreating them
        // when the user swipes away.
        view_pager.offscreenPageLimit = fragments.size
        view_pager.setAdapter(MyTaskPagerAdapter(fragments, getSupportFragmentManager()))
        tab_layout.setOnTabSelectListener(object : BaseTabView.OnTabSelectListener {
            override fun onTabSelected(tab: BaseTabView, position: Int) {
                // Passing false switches pages without the scroll animation.
                view_pager.setCurrentItem(position, false)
            }
        })

    }

}
