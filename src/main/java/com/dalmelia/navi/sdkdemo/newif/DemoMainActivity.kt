// Stand-in for the driving-navigation SDK's demo screen (com.dalmelia.navi.sdkdemo.newif), which the
// project does not hold: the navigation engine is not rebuilt, so this screen only shows the route
// it was asked for.
package com.dalmelia.navi.sdkdemo.newif

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

/**
 * Takes the start ("sLatitude", "sLongitude", "sAddress") and end ("eLatitude", "eLongitude",
 * "eAddress") of a drive and shows them.
 */
class DemoMainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val text = TextView(this)
        text.text = "起点: ${extras.getString("sAddress")} (${extras.getDouble("sLatitude")}, ${extras.getDouble("sLongitude")})\n" +
                "终点: ${extras.getString("eAddress")} (${extras.getDouble("eLatitude")}, ${extras.getDouble("eLongitude")})"
        setContentView(text)
    }
}
