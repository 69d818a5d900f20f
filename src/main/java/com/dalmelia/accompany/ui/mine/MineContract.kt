/*
 * Declares Presenter, a BaseView typed on View2; View2 declares nothing.
 */
package com.dalmelia.accompany.ui.mine

import com.ralmevia.mvp.BaseView

 interface MineContract {
    interface Presenter : BaseView<View2>
    interface View2 {

    }
}
