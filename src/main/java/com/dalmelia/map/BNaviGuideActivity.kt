package com.dalmelia.map

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.baidu.mapapi.bikenavi.BikeNavigateHelper

/**
 * Shows the bike navigation's guidance view once ChatNavigationLocationActivity has planned the
 * route, and ends the navigation when it closes.
 */
class BNaviGuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(BikeNavigateHelper.getInstance().onCreate(this))
        BikeNavigateHelper.getInstance().startBikeNavi(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BikeNavigateHelper.getInstance().quit()
    }
}
