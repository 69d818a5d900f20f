package com.dalmelia.map

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.baidu.mapapi.walknavi.WalkNavigateHelper

/**
 * Shows the walk navigation's guidance view once ChatNavigationLocationActivity has planned the
 * route, and ends the navigation when it closes.
 */
class WNaviGuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WalkNavigateHelper.getInstance().onCreate(this))
        WalkNavigateHelper.getInstance().startWalkNavi(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        WalkNavigateHelper.getInstance().quit()
    }
}
