/*
 * Implements the empty MineContract.View2, holding the MineContract.Presenter it receives.
 */
package com.dalmelia.accompany.ui.mine

class SearchPresenter(private val view:MineContract.Presenter):MineContract.View2{
}
