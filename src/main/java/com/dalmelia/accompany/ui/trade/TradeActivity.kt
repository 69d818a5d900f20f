/*
 * Shows the trade detail screen: a toolbar with a back button above a tab strip of five titles and
 * a pager whose adapter is built from the same title list. Choosing a tab moves the pager to that
 * index without animation. initTabs runs before layoutTabs and selectTab(0), so the tab layout
 * already holds every tab by then.
 */
package com.dalmelia.accompany.ui.trade

import android.os.Bundle
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.widget.BaseTabView
import com.dalmelia.accompany.ui.widget.CenterToolbar
import com.dalmelia.accompany.ui.widget.ScrollableViewPager as MyViewPager
import com.dalmelia.accompany.ui.widget.TabItemView
import com.dalmelia.accompany.ui.widget.TabLayout

/**
 * 明细
 */
class TradeActivity : BaseActivity() {
    private var titles: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade)
        findViewById<CenterToolbar>(R.id.toolbar).let {
            setSupportActionBar(it.toolbar)
            it.text = "明细"
            it.backVisible = true
        }
        initTabs()
        findViewById<TabLayout>(R.id.tab_layout).apply {
            layoutTabs()
            setOnTabSelectListener(object : BaseTabView.OnTabSelectListener {
                override fun onTabSelected(tab: BaseTabView, index: Int) {
                    // The tab's index is used directly as the page index, with smooth scrolling
                    // turned off.
                    this@TradeActivity.findViewById<MyViewPager>(R.id.view_pager_trade).setCurrentItem(index, false)
                }
            })
            selectTab(0)
        }
    }

    /**
     * 初始化tabs
     */
    private fun initTabs() {
        titles = ArrayList<String>()
        titles!!.add("会员充值")
        titles!!.add("提现")
        titles!!.add("陪币充值")
        titles!!.add("礼物")
        titles!!.add("任务")

        for (title in titles!!) {
            findViewById<TabLayout>(R.id.tab_layout).addTab(TabItemView(this@TradeActivity, title))
        }

        //配置viewpager的adapter
        val adapter = TradePagerAdapter(supportFragmentManager, titles!!)
        findViewById<MyViewPager>(R.id.view_pager_trade).adapter = adapter
        // The limit equals the title count, 5, which exceeds the four other pages any page can
        // have beside it.
        findViewById<MyViewPager>(R.id.view_pager_trade).offscreenPageLimit = titles!!.size
    }
}
