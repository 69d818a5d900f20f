/*
 * Pairs a circle view with its presenter; both interfaces declare no members.
 */
package com.dalmelia.accompany.ui.circle

import com.ralmevia.mvp.BaseView

interface CircleContract {
    interface View2 : BaseView<Presenter> {
    }

    interface Presenter {
    }
}
