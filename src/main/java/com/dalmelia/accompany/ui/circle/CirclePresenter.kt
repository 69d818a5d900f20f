/*
 * Presenter bound to a CircleContract view; the contract requires no methods, so it implements
 * none.
 */
package com.dalmelia.accompany.ui.circle

import android.annotation.SuppressLint

@SuppressLint("CheckResult")
class CirclePresenter(private val view: CircleContract.View2) : CircleContract.Presenter
