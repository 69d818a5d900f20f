/*
 * Pairs the about-screen view with a presenter type that declares nothing.
 */
package com.dalmelia.accompany.ui.aboutus

import com.ralmevia.mvp.BaseView

interface AboutUsContract {
    interface View2 : BaseView<Presenter>

    interface Presenter

}
