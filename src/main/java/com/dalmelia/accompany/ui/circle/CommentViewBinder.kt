/*
 * Keeps the view passed to its constructor and adds no behaviour of its own.
 */
package com.dalmelia.accompany.ui.circle

import android.annotation.SuppressLint

@SuppressLint("CheckResult")
class CommentViewBinder : BaseCircleContract.Presenter {

    private val view: BaseCircleContract.View2

    constructor(view: BaseCircleContract.View2) {
        this.view = view
    }

}
