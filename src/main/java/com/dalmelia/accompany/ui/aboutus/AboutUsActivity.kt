/*
 * Shows a fixed about screen: the activity sets its layout, a toolbar title and a back button. It
 * owns a presenter, which it hands out through getPresenter and getPresenterAsObject.
 */
package com.dalmelia.accompany.ui.aboutus

import android.os.Bundle
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity(),AboutUsContract.View2{
    fun getPresenterAsObject(): Any {
        return getPresenter()
    }

    private var presenter: AboutUsContract.Presenter = AboutUsPresenter(this)
    override fun getPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        toolbar.setText("关于我们")
        toolbar.setBackVisible(true)
    }
}
