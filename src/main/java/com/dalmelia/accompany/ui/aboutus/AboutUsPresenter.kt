/*
 * Presenter for the about screen that holds its view and defines no methods.
 */
package com.dalmelia.accompany.ui.aboutus

class AboutUsPresenter(private val view: AboutUsContract.View2) : AboutUsContract.Presenter {
}
