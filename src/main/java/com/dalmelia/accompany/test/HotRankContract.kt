/*
 * Pairs an empty presenter type with a view typed to it.
 */
package com.dalmelia.accompany.test

import com.ralmevia.mvp.BaseView

interface HotRankContract {
    interface Presenter
    interface ContractView: BaseView<Presenter>
}
