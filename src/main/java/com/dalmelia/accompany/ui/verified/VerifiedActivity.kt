/*
 * Shows a two-step identity verification screen: a toolbar with a back control, a two-tab strip,
 * and a container that holds one fragment at a time. Both fragments are built once in onCreate and
 * kept in fields. Picking a tab puts the matching fragment into R.id.container through
 * FragmentUtils.replace.
 */
package com.dalmelia.accompany.ui.verified

import android.os.Bundle
import com.blankj.utilcode.util.FragmentUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.message.MessageFragment
import com.dalmelia.accompany.ui.verified.request.VerifiedRequestFragment
import com.dalmelia.accompany.ui.widget.BaseTabView
import com.dalmelia.accompany.ui.widget.TabItemView
import kotlinx.android.synthetic.main.activity_verified.*

class VerifiedActivity : BaseActivity() {

    private var requestFragment: VerifiedRequestFragment? = null
    private var messageFragment: MessageFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verified)
        setSupportActionBar(toolbar.toolbar)
        toolbar.setText("实名认证")
        toolbar.setBackVisible(true)

        tab_layout.addTab(TabItemView(this, "step1:实名认证"))
        tab_layout.addTab(TabItemView(this, "step2:完成认证"))
        tab_layout.layoutTabs()

        requestFragment = VerifiedRequestFragment.newInstance()
        messageFragment = MessageFragment.newInstance()

        // Tab positions follow the order the tabs were added: 0 is the request form and 1 the
        // message page. Any other position does nothing.
        tab_layout.setOnTabSelectListener(object : BaseTabView.OnTabSelectListener{
            override fun onTabSelected(tab: BaseTabView, position: Int) {
                when(position) {
                    // Both fields are assigned above before this listener is attached, so !! holds
                    // on any selection.
                    0 -> FragmentUtils.replace(supportFragmentManager, requestFragment!!, R.id.container)
                    1 -> FragmentUtils.replace(supportFragmentManager, messageFragment!!, R.id.container)
                }
            }
        })

        // The listener is attached first, so any callback this selection triggers already finds
        // both fragments.
        tab_layout.selectTab(0)
    }
}
