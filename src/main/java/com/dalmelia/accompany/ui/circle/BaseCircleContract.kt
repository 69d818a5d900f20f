/*
 * Declares an empty view and presenter pair for circle screens; neither interface adds members.
 */
package com.dalmelia.accompany.ui.circle

import com.ralmevia.mvp.BaseView

interface BaseCircleContract {
    interface View2 : BaseView<Presenter> {
    }

    interface  Presenter {

    }
}
