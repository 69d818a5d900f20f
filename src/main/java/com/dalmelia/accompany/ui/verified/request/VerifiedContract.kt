/*
 * Pairs the verification request view, which supplies input, with a presenter that submits it.
 */
package com.dalmelia.accompany.ui.verified.request

import com.ralmevia.mvp.BaseView

interface VerifiedContract {

    interface RequestView : BaseView<Presenter> {

        fun getUserId() : Int

        fun getCardNo(): String
    }

    interface Presenter {

        fun submit()
    }
}
