/*
 * Keeps the view it is given and defines no other behavior.
 */
package com.dalmelia.accompany.test

class RankPresenter(view: HotRankContract.ContractView) :HotRankContract.Presenter{
    private val view:HotRankContract.ContractView

    init {
        this.view = view
    }
}
